package com.solvovan.mifm

import android.content.Intent
import com.liulishuo.filedownloader.services.FileDownloadService
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.download.DownloadState
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.events.ShowMoreAlbumContentEvent
import com.solvovan.mifm.ui.fragment.MediaDetailListFragment
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.ui.fragment.DownloadDetailFragment
import com.solvovan.mifm.ui.fragment.DownloadFragmentFactory
import com.solvovan.mifm.ui.widget.AlbumDownloadView
import com.solvovan.mifm.ui.widget.DetailDownloadView
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import com.solvovan.mifm.util.FileUtil
import com.solvovan.mifm.util.app.ToastUtils
import com.solvovan.mifm.viewmodel.MediaDetailViewModel
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import android.view.View
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ApiServer
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private lateinit var main: MainActivity
    private lateinit var album: MediaDetailData

    @Before
    fun open() {
        Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java).create().startCommand(0, 1)
        main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        ShadowStatFs.registerStats(main.getExternalFilesDir("Download"), 100000, 50000, 50000)   // 195.3M free
        var data: MediaDetailData? = null
        MediaDetailViewModel(main).getMediaDetail("101", true).subscribe { data = it.data }
        waitUntil { data != null }
        album = data!!
    }

    /** The download manager and the player are one object each for the whole process: what a test leaves must not stay for others. */
    @After
    fun forget() {
        ApiServer.audioGate?.countDown()
        MediaManager.getInstance().pause()
        DataContainer.clearData()
        DownloadTasksManager.getAlbumTask("101")?.audioMap?.values?.forEach { DownloadTasksManager.clearAudio(it) }
        DownloadTasksManager.clearAlbum(101)
        // FileDownloader hands callbacks over in batches on the main looper: a batch the next test's reset drops stalls all later ones
        Thread.sleep(200)
        later()
    }

    private fun task(i: Int) = DownloadTasksManager.getAudioTask("101", album.sections[i].id)

    /** Taps the download button of each track [tracks] names (and, on mobile data, the dialog's "download"). */
    private fun tapDownload(vararg tracks: Int) = tracks.map { i ->
        DetailDownloadView(main).also {
            it.setCurrentAudioInfo(AudioInfo(album, album.sections[i]), null)
            it.performClick()
            ShadowDialog.getLatestDialog()?.takeIf { d -> d.isShowing }?.findViewById<View>(R.id.tv_tip_right)?.performClick()
        }
    }

    /** Runs the main looper, FileDownloader's delayed callbacks included, until [done] holds. */
    private fun downloadUntil(done: () -> Boolean) = try { waitUntil(10000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() } } catch (e: AssertionError) {
        throw AssertionError((0..3).map { task(it)?.let { t -> "${t.id} ${t.downloadId} ${DownloadTasksManager.getStatus(t)} ${t.passageItem?.url}" } }.toString()) }

    private fun completed(vararg tracks: Int) = tracks.all { i -> task(i)?.let { DownloadTasksManager.getStatus(it) == DownloadState.COMPLETED } == true }

    @Test
    fun downloadButtonFetchesAFreeTrackIntoItsAlbumFolder() {
        EventBusUtils.postEvent(ShowMoreAlbumContentEvent("101", "Morning Stories", album, true))
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailListFragment && "The Red Kite" in screenTexts(main) }
        val button = shownScreen(main.supportFragmentManager)!!.view!!.findViewById<DetailDownloadView>(R.id.download)   // the first track's
        assertTrue(button.isShown)
        button.performClick()
        ShadowDialog.getLatestDialog()?.takeIf { d -> d.isShowing }?.findViewById<View>(R.id.tv_tip_right)?.performClick()
        // FileDownloader posts its callbacks to the main looper with a delay
        downloadUntil { button.isCompleted() }
        assertTrue(completed(0))
        val file = File(task(0)!!.path)
        assertEquals(File(main.getExternalFilesDir("Download"), "audio/101"), file.parentFile)
        assertEquals(417L, file.length())
        val rows = shownScreen(main.supportFragmentManager)!!.view!!.findViewById<KRefreshLayout>(R.id.refreshLayout).recyclerView
        val buttons = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<DetailDownloadView>(R.id.download) }
        main.onBackPressed()   // the list's buttons, downloaded or not, no longer listen to the downloads
        waitUntil { shownScreen(main.supportFragmentManager) !is MediaDetailListFragment }
        assertTrue(DownloadTasksManager.audioListenerMap.values.none { listening -> buttons.any { it in listening } })
    }

    @Test
    fun theAlbumButtonPausesAllItsTracksAndQueuesThemAgain() {
        ApiServer.audioGate = CountDownLatch(1)   // the server holds the files: the tracks stay downloading
        tapDownload(0, 1, 2, 3)
        downloadUntil { (0..3).all { task(it)?.downloadId ?: 0 != 0 } }
        val page = DownloadFragmentFactory.createDownloadFragment()
        main.open(page)
        waitUntil { visibleTexts(page.view).let { "Morning Stories" in it && "4 · " + FileUtil.getSize(0) in it } }   // nothing downloaded yet
        val button = page.view!!.findViewById<AlbumDownloadView>(R.id.download)
        button.performClick()
        downloadUntil { (0..3).all { DownloadTasksManager.getStatus(task(it)!!) == DownloadState.PAUSE } }

        ApiServer.audioGate!!.countDown()
        Thread.sleep(300)
        button.performClick()
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_tip_right)?.performClick()
        downloadUntil { completed(0, 1, 2, 3) && button.isCompleted() }
        assertTrue((0..3).all { File(task(it)!!.path).length() == 417L })
    }

    @Test
    fun theDownloadsPageListsTheAlbumWithItsSpaceAndBatchDeleteRemovesItsFiles() {
        tapDownload(0, 1)
        downloadUntil { completed(0, 1) }
        val files = listOf(File(task(0)!!.path), File(task(1)!!.path))
        val page = DownloadFragmentFactory.createDownloadFragment()
        main.open(page)
        waitUntil { visibleTexts(page.view).let { "Morning Stories" in it && main.getString(R.string.album_use_space, FileUtil.getSize(834), "195.3M") in it && "2 · " + FileUtil.getSize(834) in it } }

        tap(page.view, main.getString(R.string.edit))
        tap(page.view, "Morning Stories")   // in edit mode a tap checks the album
        waitUntil { main.getString(R.string.delete) in visibleTexts(page.view) }   // once an album is checked
        tap(page.view, main.getString(R.string.delete))
        waitUntil { files.none { it.exists() } && "Morning Stories" !in visibleTexts(page.view) }
        assertFalse(File(main.getExternalFilesDir("Download"), "audio/101").exists())
        assertTrue(DownloadTasksManager.getTasks().none { it.id == 101 })
    }

    @Test
    fun aDownloadedTrackPlaysFromItsFile() {
        PlaySwitchPrefs(main).putBoolean("mobile_play_switch", true)   // Robolectric's network is mobile data: play on it
        tapDownload(1)
        downloadUntil { completed(1) }
        val path = task(1)!!.path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(240000, 0))
        val page = DownloadFragmentFactory.createDownloadFragment()
        main.open(page)
        waitUntil { "Morning Stories" in visibleTexts(page.view) }
        tap(page.view, "Morning Stories")
        waitUntil { shownScreen(main.supportFragmentManager) is DownloadDetailFragment && "Rain on the Bridge" in screenTexts(main) }
        tap(shownScreen(main.supportFragmentManager)!!.view, "Rain on the Bridge")
        waitUntil { MediaManager.getInstance().isPlaying() && DataContainer.lastItem?.url == path }
        assertTrue(DataContainer.lastItem!!.isCache)
    }

    @Test
    fun withTooLittleSpaceTheDownloadIsRefused() {
        ToastUtils.lastShowToast = -1000   // toasts closer than 0.9 s apart are dropped
        ShadowStatFs.registerStats(main.getExternalFilesDir("Download"), 100, 10, 10)   // 40 KB free
        tapDownload(0)
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.video_cache_device_capacity_illegal) }
        assertNull(task(0))
    }
}
