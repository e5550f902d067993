package com.solvovan.mifm

import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.events.ShowMoreAlbumContentEvent
import com.solvovan.mifm.ui.fragment.AudioPlayFragment
import com.solvovan.mifm.ui.fragment.MediaDetailListFragment
import com.solvovan.mifm.util.app.EventBusUtils
import org.robolectric.shadows.ShadowDialog
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.db.DbNewHistory
import com.solvovan.mifm.data.db.DbPlayProgress
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.data.repositories.DetailRepository
import com.solvovan.mifm.data.repositories.RadioChannelDetailRepository
import com.solvovan.mifm.player.manager.AutoOffTimes
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.player.manager.PlaySpeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.ApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApp
    private val mm get() = MediaManager.getInstance()

    @Before
    fun clear() {
        DataContainer.clearData()
        PlaySwitchPrefs(app).putBoolean("mobile_play_switch", true) // Robolectric's network is mobile data: play on it
    }

    /** Album 101 of the stand-in server, its tracks' addresses from their plugin known to the shadow MediaPlayer (an hour each). */
    private fun album(): MediaDetailData {
        val album = app.kodein.instance<DetailRepository>().getMediaDetail("101", "0").toBlocking().single().data!!
        album.sections.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.url + "?cp=qingting"), ShadowMediaPlayer.MediaInfo(3600000, 0)) }
        return album
    }

    private fun playing(id: String) = try { waitUntil { mm.isPlaying() && DataContainer.lastItem?.id == id } } catch (e: AssertionError) {
        throw AssertionError("state init=${mm.isInit()} loading=${mm.isLoading()} err=${mm.isError()} stopped=${mm.isStopped()} item=${DataContainer.lastItem?.id} url=${DataContainer.lastItem?.url} net=${NetworkManager.isUseMobileNetConnected(app)}")
    }

    @Test
    fun albumTrackPlaysSavesProgressAndSteps() {
        val album = album()
        val ids = album.sections.map { it.id }
        mm.playAlbum(album, 0, album.sections, 1, 1, 0)
        playing(ids[0])
        assertTrue(album.sections[0].url.startsWith("http://127.0.0.1"))
        val nm = app.getSystemService(NotificationManager::class.java)
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel(nm.activeNotifications.single().notification.channelId).importance)   // updates stay silent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitUntil(3000) { DbPlayProgress.getQuery().whereEqualTo(DbPlayProgress.ALBUM_ID, "101").find().any { it.getCurrentPosition() > 0 } }
        assertTrue(DbNewHistory.getQuery().whereEqualTo(DbNewHistory.ALBUM_ID, "101").find().isNotEmpty())

        mm.playNext()
        playing(ids[1])
        mm.playLast()
        playing(ids[0])

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        mm.pause()
        assertTrue(mm.isPaused())
        val kept = mm.controller.currentPosition()
        assertTrue(kept > 0)
        mm.start()
        playing(ids[0])
        assertTrue(mm.controller.currentPosition() >= kept)
    }

    @Test
    fun onMobileDataTheAlertAsksCancelStopsAndPlayPlays() {
        PlaySwitchPrefs(app).putBoolean("mobile_play_switch", false)
        val album = album()
        val main = openMain()
        EventBusUtils.postEvent(ShowMoreAlbumContentEvent("101", "Morning Stories", AlbumInfo().apply { id = "101" }, true))
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailListFragment && "The Red Kite" in screenTexts(main) }
        later()
        fun alert() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        tap(shownScreen(main.supportFragmentManager)?.view, "The Red Kite")
        waitUntil { shownScreen(main.supportFragmentManager) is AudioPlayFragment && alert() != null }
        val player = shownScreen(main.supportFragmentManager)!!.view!!
        fun shows(icon: Int) = shadowOf(player.findViewById<ImageView>(R.id.play_toggle).drawable).createdFromResId == icon
        alert()!!.findViewById<View>(R.id.tv_tip_left).performClick()   // cancel
        waitUntil { shows(R.drawable.ic_play) && mm.isStopped() }

        player.findViewById<View>(R.id.play_toggle).performClick()
        waitUntil { alert() != null }
        alert()!!.findViewById<View>(R.id.tv_tip_right).performClick()   // play
        playing(album.sections[0].id)
        waitUntil { shows(R.drawable.ic_pause) }

        app.sendBroadcast(Intent("com.solvovan.mifm.notify.speed").setPackage(app.packageName))   // the notification's speed action
        waitUntil { player.findViewById<TextView>(R.id.play_speed).text == "1.5x" }

        player.findViewById<View>(R.id.play_toggle).performClick()   // pause, then play with mobile data off again: asked once
        PlaySwitchPrefs(app).putBoolean("mobile_play_switch", false)
        val shown = ShadowDialog.getShownDialogs().size
        player.findViewById<View>(R.id.play_toggle).performClick()
        waitUntil { alert() != null }
        assertEquals(1, ShadowDialog.getShownDialogs().drop(shown).count { (it.context as ContextWrapper).baseContext === main })
    }

    @Test
    fun sleepTimerPausesAndSpeedCycles() {
        val album = album()
        mm.playAlbum(album, 0, album.sections, 1, 1, 0)
        playing(album.sections[0].id)
        mm.autoOff(AutoOffTimes.FIFTEEN_MINUTE_MIN_AUTO_OFF)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14))
        assertTrue(mm.isPlaying())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(2))
        assertTrue(mm.isPaused())
        assertEquals(AutoOffTimes.CLOSE_AUTO_OFF, AutoOffTimes.getCurrentAutoOffTime(app))

        assertEquals(listOf(1.5f, 2f, 0.5f, 1f), (1..4).map { mm.speedNext() })
        mm.speedNext()
        assertEquals(1.5f, PlaySpeed.getCurrentSpeed(app))
    }

    @Test
    fun radioChannelPlays() {
        var asked = ""
        ShadowMediaPlayer.setMediaInfoProvider { asked = it.toString(); ShadowMediaPlayer.MediaInfo(3600000, 0) }
        val channel = app.kodein.instance<RadioChannelDetailRepository>().getRadioChannelDetail(201).toBlocking().single().data!!
        mm.playRadio(channel)
        waitUntil { mm.isPlaying() }
        assertTrue(mm.isPlayingRadio())
        assertEquals("City News Radio", DataContainer.lastAlbum!!.title)
        assertTrue(asked, asked.isNotEmpty())
    }

    /** Page 2 of album 106 (45 tracks, 20 a page), every address known to the shadow MediaPlayer, which keeps them in [played]. */
    private val played = mutableListOf<DataSource>()
    private fun page2(): MediaDetailData {
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(3600000, 0) }
        return app.kodein.instance<DetailRepository>().getMediaDetailList("106", 2, "asc").toBlocking().single().data!!
    }

    @Test
    fun aPageOfTheMiddlePlaysOnIntoTheNextPage() {
        val page = page2()
        mm.playAlbum(page, 1, page.sections, 2, 2, 0)
        val ids = page.sections.map { it.id }
        playing(ids[1])
        var asked = false
        val sections = ApiServer.routes.put("/mifm/v1/album/sections") { asked = true; null }!!   // the page before: no data
        try { mm.playNext(); mm.playLast(); playing(ids[1]); waitUntil { asked } } finally { ApiServer.routes["/mifm/v1/album/sections"] = sections }
        val next = page.sections[2].let { DataSource.toDataSource(it.url.substringBefore('?') + "?cp=" + it.pluginName) }
        assertFalse(next in played)   // back before the next track's address came: it never played
        for (i in 2..19) { mm.playNext(); playing(ids[i]) }   // near the end, page 2 is asked again (the page before set the number back), then page 3
        waitUntil { DataContainer.items.size == 25 }
        assertEquals(ids + (41..45).map { "106$it" }, DataContainer.items.map { it.id })
    }

    @Test
    fun lastHistoryItemWaitsInThePlayerAtStart() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        later()
        assertFalse(DataContainer.hasHistory())

        val album = album()
        mm.playAlbum(album, 1, album.sections, 1, 1, 0)
        playing(album.sections[1].id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        mm.pause()
        val kept = mm.controller.currentPosition()
        DataContainer.clearData()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { DataContainer.lastItem?.id == album.sections[1].id }
        assertFalse(mm.isPlaying())
        mm.start()
        playing(album.sections[1].id)
        assertTrue(mm.controller.currentPosition() >= kept - 1000)
    }
}
