package com.solvovan.mifm

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.events.ShowMoreAlbumContentEvent
import com.solvovan.mifm.ui.fragment.MediaDetailListFragment
import com.solvovan.mifm.ui.fragment.MediaDetailFragment
import com.solvovan.mifm.util.app.EventBusUtils
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.repositories.CollectRepository
import com.solvovan.mifm.data.repositories.MediaOrderRepository
import com.github.salomonbrys.kodein.android.appKodein
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.ui.fragment.AudioPlayFragment
import com.solvovan.mifm.ui.fragment.PayFragment
import com.solvovan.mifm.util.encrypt.AES
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.ApiServer

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val tracks = listOf("The First Emperor", "The Silk Road", "The Grand Canal")

    @Test
    fun anAlbumClickOpensItsDetailAndAllOpensItsTrackList() {
        val main = openMain()
        fun shown() = shownScreen(main.supportFragmentManager)
        fun shownTracks() = screenTexts(main).filter { it in tracks }
        EventBusUtils.postEvent(ChannelClickEvent("102", "History in Ten Minutes"))
        waitUntil(10000) { shown() is MediaDetailFragment && screenTexts(main).containsAll(listOf("History in Ten Minutes", "History of Music")) && shownTracks() == tracks }

        EventBusUtils.postEvent(ShowMoreAlbumContentEvent("102", "History in Ten Minutes", AlbumInfo().apply { id = "102" }, true))
        waitUntil { shown() is MediaDetailListFragment && shownTracks() == tracks && "Buy the album: 9.90 yuan" in screenTexts(main) }
    }

    @Test
    fun sortReversesTheTrackListAndTheAlbumKeepsTheOrder() {
        val main = openMain()
        fun shownTracks() = screenTexts(main).filter { it in tracks }
        EventBusUtils.postEvent(ShowMoreAlbumContentEvent("102", "History in Ten Minutes", AlbumInfo().apply { id = "102" }, true))
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailListFragment && shownTracks() == tracks }
        later()
        shownScreen(main.supportFragmentManager)!!.view!!.findViewById<android.view.View>(R.id.sort).performClick()
        try {
            waitUntil { shownTracks() == tracks.reversed() }
            EventBusUtils.postEvent(ChannelClickEvent("102", "History in Ten Minutes"))   // opened again: the kept order
            waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailFragment && shownTracks() == tracks.reversed() }
        } finally {
            MediaOrderRepository().saveMediaOrder("102", true).toBlocking().first()   // the database outlives the test
        }
    }

    @Test
    fun collectSignsInFirstThenStoresTheAlbumForTheUserAndUncollectRemovesIt() {
        val main = openMain()
        val collects = (main.application as MainApp).kodein.instance<CollectRepository>()
        fun stored() = collects.getCollectList().toBlocking().first().data?.albums.orEmpty().map { it.id }
        EventBusUtils.postEvent(ChannelClickEvent("102", "History in Ten Minutes"))
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailFragment && "History in Ten Minutes" in screenTexts(main) }
        val collect = shownScreen(main.supportFragmentManager)!!.view!!.findViewById<android.widget.ImageView>(R.id.collect)
        fun shows(icon: Int) = shadowOf(collect.drawable).createdFromResId == icon
        collect.performClick()
        waitUntil { main.appKodein().instance<UserAccountManager>().isUserLoggedIn() }
        assertEquals(listOf<String>(), stored())
        collect.performClick()
        waitUntil { shows(R.drawable.ic_already_collect) }
        assertEquals(listOf("102"), stored())
        collect.performClick()
        waitUntil { shows(R.drawable.ic_collect) }
        assertEquals(listOf<String>(), stored())
    }

    private fun openTrackList(main: MainActivity) {
        EventBusUtils.postEvent(ShowMoreAlbumContentEvent("102", "History in Ten Minutes", AlbumInfo().apply { id = "102" }, true))
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailListFragment && tracks[2] in screenTexts(main) }
    }

    @Test
    fun aTapOnAFreeTrackPlaysItAtItsPluginsAddressReportsItAndOpensThePlayer() {
        val main = openMain()
        PlaySwitchPrefs(main).putBoolean("mobile_play_switch", true)   // Robolectric's network is mobile data
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiServer.start() + "audio/1021.mp3?cp=ximalaya"), ShadowMediaPlayer.MediaInfo(600000, 0))   // its plugin's address
        openTrackList(main)
        try {
            tap(shownScreen(main.supportFragmentManager)?.view, tracks[0])
            waitUntil { shownScreen(main.supportFragmentManager) is AudioPlayFragment && MediaManager.getInstance().isPlaying() && DataContainer.lastItem?.id == "1021" }
            fun stats() = ApiServer.received.filter { it.startsWith("/mifm/v1/stat/av ") }   // each an encrypted StatAv in hex
                .map { String(AES.decrypt(it.substringAfter(' ').trim('"').chunked(2).map { h -> h.toInt(16).toByte() }.toByteArray())!!) }
            waitUntil { stats().any { "\"id\":\"1021\"" in it && "\"cp\":\"ximalaya\"" in it && "success" in it } }
        } finally {
            MediaManager.getInstance().stop(); DataContainer.clearData()
        }
    }

    @Test
    fun aTapOnAPaidTrackAsksSignInFirstThenOpensPay() {
        val main = openMain()
        openTrackList(main)
        tap(shownScreen(main.supportFragmentManager)?.view, tracks[1])
        waitUntil { main.appKodein().instance<UserAccountManager>().isUserLoggedIn() }
        waitUntil { tracks[2] in screenTexts(main) }   // the list reloads for the signed-in user
        tap(shownScreen(main.supportFragmentManager)?.view, tracks[1])
        waitUntil { shownScreen(main.supportFragmentManager) is PayFragment }
    }

    @Test
    fun aRelatedAlbumOfADetailOpenedByALinkOpensOverIt() {
        val main = openMain("mifm://main/view/mediaDetail?id=102")
        waitUntil(10000) { "History of Music" in screenTexts(main) }
        tap(shownScreen(main.supportFragmentManager)?.view, "History of Music")
        waitUntil { "From folk songs to symphonies." in screenTexts(main) }
    }
}
