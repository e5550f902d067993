package com.solvovan.mifm

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvovan.mifm.ui.fragment.home.AlbumListFragment
import android.content.Context
import android.net.ConnectivityManager
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/** MainActivity, opened from the launcher or with a mifm://main/... link. */
fun openMain(link: String? = null): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

/** The texts of the innermost screen shown. */
fun screenTexts(main: MainActivity) = visibleTexts(shownScreen(main.supportFragmentManager)?.view)

/** The first shown TextView under [v] that reads [text]. */
fun findText(v: View, text: String): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { findText(g.getChildAt(it), text) }.firstOrNull() }

/** Taps the shown text [text] under [root] (its nearest clickable view). */
fun tap(root: View?, text: String) {
    var v = findText(root!!, text)
    while (v != null && !v.isClickable) v = v.parent as? View
    v!!.performClick()
}

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun homeTabShowsTheServersFeed() {
        val main = openMain()
        waitUntil(10000) { visibleTexts(main.window.decorView).containsAll(listOf("推荐", "History", "Ranks", "Radio", "Categories", "Picks", "Guess you like", "Morning Stories")) }
    }

    @Test
    fun aCategoryOpensItsAlbumList() {
        val main = openMain("mifm://main/view/category")
        waitUntil(10000) { "History" in screenTexts(main) }
        tap(shownScreen(main.supportFragmentManager)?.view, "All")
        waitUntil { shownScreen(main.supportFragmentManager) is AlbumListFragment && "Morning Stories" in screenTexts(main) }
    }

    @Test
    fun moreOfARecommendListOpensTheFeaturedAlbumsPageByPage() {
        val main = openMain()
        waitUntil(10000) { "Top picks" in visibleTexts(main.window.decorView) }
        fun more(list: String) = (findText(main.window.decorView, list)!!.parent as View).findViewById<View>(R.id.more)
        org.junit.Assert.assertFalse(more("Guess you like").isShown)   // 3 albums: all shown, no "more"
        more("Top picks").performClick()
        val page1 = listOf("Morning Stories", "Learn English Daily", "History in Ten Minutes")
        waitUntil { shownScreen(main.supportFragmentManager) is AlbumListFragment && screenTexts(main).containsAll(page1) }
        val list = shownScreen(main.supportFragmentManager)!!.view!!.findViewById<KRefreshLayout>(R.id.refreshLayout).recyclerView
        waitUntil { list.scrollBy(0, 500); "History of Music" in screenTexts(main) }   // page 2 (3 albums a page)
    }

    @Test
    fun withoutNetworkTheFeedShowsItsSavedCopy() {
        waitUntil(10000) { "Top picks" in visibleTexts(openMain().window.decorView) }
        ApiServer.stop()
        try {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
            val main = openMain()
            waitUntil(10000) { visibleTexts(main.window.decorView).containsAll(listOf("Guess you like", "Top picks", "Morning Stories")) }
        } finally {
            ApiServer.pointApp(org.robolectric.RuntimeEnvironment.getApplication(), ApiServer.start())
        }
    }
}

