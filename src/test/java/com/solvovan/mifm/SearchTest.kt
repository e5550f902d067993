package com.solvovan.mifm

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.data.repositories.SearchHistoryRepository
import com.solvovan.mifm.events.StartSearchFragmentEvent
import com.solvovan.mifm.radiochannel.RadioChannelDetailFragment
import com.solvovan.mifm.ui.fragment.MediaDetailFragment
import com.solvovan.mifm.ui.fragment.search.SearchFragment
import com.solvovan.mifm.ui.widget.SearchTab
import com.solvovan.mifm.util.app.ToastUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ApiServer

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        .also { m -> waitUntil { m.findViewById<LinearLayout>(R.id.tabBar).childCount == 5 } }
    private fun texts() = visibleTexts(page())
    private fun history() = SearchHistoryRepository().loadDataFromDb().toBlocking().first()

    private fun screens() = generateSequence(shownScreen(main.supportFragmentManager)) { it.parentFragment }
    private fun page() = screens().firstOrNull { it is SearchFragment }?.view

    private fun open() {
        val old = page()
        RxBus.get().post(StartSearchFragmentEvent())
        waitUntil { page().let { it != null && it !== old } }
        Thread.sleep(300)
    }

    private fun search(word: String) {
        val edit = page()!!.findViewById<EditText>(R.id.searchEdit)
        edit.setText(word)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun tab(n: Int, shows: String, hides: String) {
        page()!!.findViewById<SearchTab>(R.id.tabs).getChildAt(n).performClick()
        waitUntil { shows in texts() && hides !in texts() }
    }

    @Test
    fun searchShowsHotWordsThenResultsByTabOrNoResult() {
        open()
        waitUntil { texts().containsAll(listOf("History", "Jazz", "English")) }
        search("music")
        waitUntil { texts().containsAll(listOf("History of Music", "Music FM")) }
        tab(1, "History of Music", "Music FM")
        tab(2, "Music FM", "History of Music")

        search("zzz")
        waitUntil { main.getString(R.string.search_no_result) in texts() }
    }

    @Test
    fun aTapOnAChannelOrAnAlbumOpensItsDetail() {
        for ((title, screen) in listOf("Music FM" to RadioChannelDetailFragment::class.java, "History of Music" to MediaDetailFragment::class.java)) {
            open()
            search("music")
            waitUntil { title in texts() }
            tap(page(), title)
            waitUntil { screens().any { screen.isInstance(it) } }
        }
    }

    @Test
    fun theKeywordIsKeptInHistoryShownAndClearEmptiesIt() {
        open()
        search("music")
        waitUntil { "History of Music" in texts() }
        assertEquals(listOf("music"), history())
        open()   // a new search screen reads the history back
        waitUntil { "music" in texts() }
        val clear = page()!!.findViewById<View>(R.id.clear_search_history)
        assertTrue(clear.width > 0 && clear.height > 0)   // laid out where a finger can reach it
        clear.performClick()
        waitUntil { "music" !in texts() }
        assertEquals(emptyList<String>(), history())
    }

    @Test
    fun anEmptyKeywordAsksForOne() {
        val hot = ApiServer.routes.put("/mifm/v1/hotsearch") { null }!!   // no hot key to search instead
        try {
            open()
        } finally {
            ApiServer.routes["/mifm/v1/hotsearch"] = hot
        }
        ToastUtils.lastShowToast = 0
        later()
        search("")
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.search_input_keyword) }
    }
}
