package com.solvovan.mifm

import android.content.Intent
import com.liulishuo.filedownloader.services.FileDownloadService
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.download.DownloadState
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.ui.widget.DetailDownloadView
import com.solvovan.mifm.viewmodel.MediaDetailViewModel
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /** The download manager is one object for the whole process: what this test downloads must not stay for others. */
    @After
    fun forgetTheDownload() = DownloadTasksManager.clearAlbum(101)

    @Test
    fun downloadButtonFetchesAFreeTrackIntoItsAlbumFolder() {
        Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java).create().startCommand(0, 1)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        var album: MediaDetailData? = null
        MediaDetailViewModel(main).getMediaDetail("101", true).subscribe { album = it.data }
        waitUntil { album != null }

        val button = DetailDownloadView(main)
        button.setCurrentAudioInfo(AudioInfo(album!!, album!!.sections[0]), null)
        button.performClick()
        // on mobile data the button asks first
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_tip_right)?.performClick()
        // FileDownloader posts its callbacks to the main looper with a delay
        waitUntil(10000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); button.isCompleted() }
        assertEquals(DownloadState.COMPLETED, DownloadTasksManager.getStatus(DownloadTasksManager.getAudioTask("101", "1011")!!))
        val file = File(DownloadTasksManager.getAudioTask("101", "1011")!!.path)
        assertEquals(File(main.getExternalFilesDir("Download"), "audio/101"), file.parentFile)
        assertEquals(417L, file.length())
    }
}
