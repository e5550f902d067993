package com.solvovan.mifm

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvovan.mifm.ui.fragment.home.AlbumListFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** MainActivity, opened from the launcher or with a mifm://main/... link. */
fun openMain(link: String? = null): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

/** The texts of the innermost screen shown. */
fun screenTexts(main: MainActivity) = visibleTexts(shownScreen(main.supportFragmentManager)?.view)

/** Taps the shown text [text] under [root] (its nearest clickable view). */
fun tap(root: View?, text: String) {
    fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
    var v = find(root!!)
    while (v != null && !v.isClickable) v = v.parent as? View
    v!!.performClick()
}

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun homeTabShowsTheServersFeed() {
        val main = openMain()
        waitUntil(10000) { visibleTexts(main.window.decorView).containsAll(listOf("推荐", "History", "Ranks", "Radio", "Categories", "Morning Stories")) }
    }

    @Test
    fun aCategoryOpensItsAlbumList() {
        val main = openMain("mifm://main/view/category")
        waitUntil(10000) { "History" in screenTexts(main) }
        tap(shownScreen(main.supportFragmentManager)?.view, "All")
        waitUntil { shownScreen(main.supportFragmentManager) is AlbumListFragment && "Morning Stories" in screenTexts(main) }
    }
}
