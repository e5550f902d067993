package com.solvovan.mifm

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.events.StartSearchFragmentEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        .also { m -> waitUntil { m.findViewById<LinearLayout>(R.id.tabBar).childCount == 5 } }
    private fun texts() = visibleTexts(main.window.decorView)

    private fun search(word: String) {
        val edit = main.findViewById<EditText>(R.id.searchEdit)
        edit.setText(word)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun searchShowsHotWordsThenResultsOrNoResult() {
        RxBus.get().post(StartSearchFragmentEvent())
        waitUntil { texts().containsAll(listOf("History", "Jazz", "English")) }
        Thread.sleep(300)
        search("music")
        waitUntil { texts().containsAll(listOf("History of Music", "Music FM")) }

        search("zzz")
        waitUntil { main.getString(R.string.search_no_result) in texts() }
    }
}
