package com.solvovan.mifm

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.ui.card.PassageItemCard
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
import org.junit.Assert.assertFalse
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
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
    fun sortReversesTheWholeTrackListPageByPageAndTheAlbumKeepsTheOrder() {
        val main = openMain()
        val tales = (45 downTo 1).map { "Tale $it" }
        fun shownTales() = screenTexts(main).filter { it in tales }
        fun scrollUntil(tale: String) = waitUntil {
            shownScreen(main.supportFragmentManager)!!.view!!.findViewById<KRefreshLayout>(R.id.refreshLayout).recyclerView.scrollBy(0, 500)
            tale in shownTales()
        }
        EventBusUtils.postEvent(ShowMoreAlbumContentEvent("106", "Tales of the Sea", AlbumInfo().apply { id = "106" }, true))
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailListFragment && "Tale 1" in shownTales() }
        scrollUntil("Tale 45")   // three pages of 20: the list has reached its end
        later()
        shownScreen(main.supportFragmentManager)!!.view!!.findViewById<android.view.View>(R.id.sort).performClick()
        try {
            waitUntil { shownTales().firstOrNull() == "Tale 45" }
            scrollUntil("Tale 1")   // reversed, again page by page to its end
            EventBusUtils.postEvent(ChannelClickEvent("106", "Tales of the Sea"))   // opened again: the kept order
            waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailFragment && shownTales() == tales.take(5) }
        } finally {
            MediaOrderRepository().saveMediaOrder("106", true).toBlocking().first()   // the database outlives the test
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

    private fun openDetail(main: MainActivity) {
        EventBusUtils.postEvent(ChannelClickEvent("102", "History in Ten Minutes"))
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailFragment && tracks[2] in screenTexts(main) }
        later()
    }

    @Test
    fun aTapOnAFreeTrackOfTheDetailPlaysItAtItsPluginsAddressReportsItAndOpensThePlayer() {
        val main = openMain()
        PlaySwitchPrefs(main).putBoolean("mobile_play_switch", true)   // Robolectric's network is mobile data
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiServer.start() + "audio/1021.mp3?cp=ximalaya"), ShadowMediaPlayer.MediaInfo(600000, 0))   // its plugin's address
        openDetail(main)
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
        openDetail(main)
        tap(shownScreen(main.supportFragmentManager)?.view, tracks[1])   // on the detail page
        waitUntil { main.appKodein().instance<UserAccountManager>().isUserLoggedIn() }
        openTrackList(main)
        tap(shownScreen(main.supportFragmentManager)?.view, tracks[1])   // on the track list page
        waitUntil { shownScreen(main.supportFragmentManager) is PayFragment }
        main.onBackPressed()   // the back key pops the pay page
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailListFragment }
        assertFalse(main.isFinishing)
    }

    @Test
    fun aTrackRowBoundBeforeItsAlbumInfoInDescendingOrderShowsNoNumberAndTakesATap() {
        val row = PassageItemCard(openMain(), 1)
        row.setData(PassageItem().apply { id = "1022"; name = tracks[1] }, null, 0, false, 1, null, null)   // descending, before the album's info is set
        assertEquals("", row.getView().findViewById<android.widget.TextView>(R.id.index).text.toString())
        row.getView().performClick()
    }

    @Test
    fun aRelatedAlbumOfADetailOpenedByALinkOpensOverIt() {
        val main = openMain("mifm://main/view/mediaDetail?id=102")
        waitUntil(10000) { "History of Music" in screenTexts(main) }
        tap(shownScreen(main.supportFragmentManager)?.view, "History of Music")
        waitUntil { "From folk songs to symphonies." in screenTexts(main) }
    }

    @Test
    fun aTrackListOpenedByALinkWithOnlyTheAlbumIdOffersItsPages() {
        val main = openMain("mifm://main/view/mediaDetailList?id=102")
        waitUntil(10000) { screenTexts(main).containsAll(tracks) }
        shownScreen(main.supportFragmentManager)!!.view!!.findViewById<android.view.View>(R.id.select).performClick()
        assertEquals("1-3", (shadowOf(main.application).latestPopupWindow.contentView as android.widget.GridView).adapter.getItem(0))
    }
}
