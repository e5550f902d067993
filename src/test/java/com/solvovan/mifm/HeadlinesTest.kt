package com.solvovan.mifm

import android.content.Intent
import android.net.Uri
import android.view.View
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.events.AudioPlayFragmentHide
import com.solvovan.mifm.events.StartNewsPageEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.ui.fragment.AudioPlayFragment
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HeadlinesTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
    private val main = controller.get()
    private val bar = main.findViewById<LinearLayout>(R.id.tabBar).also { b -> waitUntil { b.childCount == 5 } }
    private fun texts() = visibleTexts(main.window.decorView)
    private val mm get() = MediaManager.getInstance()
    private fun playing(id: String) = waitUntil { mm.isPlaying() && DataContainer.lastAlbum?.id == "1" && DataContainer.lastItem?.id == id }

    @Before
    fun playable() {
        PlaySwitchPrefs(main).putBoolean("mobile_play_switch", true)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
    }

    @After
    fun clear() {
        mm.stop()
        DataContainer.clearData()
        controller.destroy()   // its pages leave the bus: one whose news never came would take the next test's taps
    }

    @Test
    fun headlinesTabShowsTheServersCategoriesAndTheFirstCategorysNewsAndPlaysThem() {
        bar.getChildAt(2).performClick()
        waitUntil { texts().containsAll(listOf("Top", "Tech", "Cars", "Snow expected this weekend", "New metro line opens")) }
        playing("5101")   // the first tab plays its news when first shown
        assertEquals(true, DataContainer.lastAlbum?.isNews)
    }

    @Test
    fun aTappedNewsItemPlaysTheCategoryInOrderAndIsGreyedOncePlayed() {
        bar.getChildAt(2).performClick()
        waitUntil { "Snow expected this weekend" in texts() }
        tap(main.window.decorView, "Snow expected this weekend")
        playing("5101")
        assertEquals(true, DataContainer.lastAlbum?.isNews)
        assertEquals(listOf("5101", "5102"), DataContainer.items.map { it.id })
        mm.pause()   // news keep their progress when paused (albums each second)
        mm.playNext()
        playing("5102")
        RxBus.get().post(AudioPlayFragmentHide())   // as the player page does when it closes
        fun color(text: String) = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.let { (it[0] as TextView).currentTextColor }
        waitUntil { color("Snow expected this weekend") == main.getColor(R.color.item_already_played) }
        assertEquals(main.getColor(R.color.themeColor), color("New metro line opens"))
    }

    @Test
    fun aCategoryHeaderStopsAndRestartsItsNewsAndPlaysAnotherCategoryFromItsFirst() {
        bar.getChildAt(2).performClick()
        playing("5101")
        val pager = main.findViewById<ViewPager>(R.id.headlinePager)
        fun header(i: Int) = ((pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, i) as Fragment).view!!.findViewById<View>(R.id.news_play).parent as View
        header(0).performClick()
        waitUntil { !mm.isInit() }
        header(0).performClick()
        playing("5101")
        waitUntil { "A phone that folds twice" in visibleTexts(header(1).parent as View) }
        header(1).performClick()
        waitUntil { mm.isPlaying() && DataContainer.lastAlbum?.id == "2" && DataContainer.lastItem?.id == "5201" }
    }

    @Test
    fun aNewsLinkPlaysTheNamedNewsAndAnUnknownOneIsOutOfDate() {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mifm://main/view/headlines?cid=2&id=5201")))   // a push newsList's link
        waitUntil { mm.isPlaying() && DataContainer.lastItem?.id == "5201" && shownScreen(main.supportFragmentManager) is AudioPlayFragment }
        val pager = main.findViewById<ViewPager>(R.id.headlinePager)
        val top = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 0) as Fragment
        waitUntil { top.view!!.findViewById<KRefreshLayout>(R.id.refreshLayout).recyclerView.adapter!!.itemCount > 0 }   // its autoplay did not take over
        RxBus.get().post(StartNewsPageEvent("1", "9999"))
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.news_out_of_date) }
        assertEquals("5201", DataContainer.lastItem?.id)
    }

    @Test
    fun startNewsPageSelectsTheHeadlinesTabAtItsCategory() {
        RxBus.get().post(StartNewsPageEvent("2"))
        waitUntil { bar.getChildAt(2).isSelected && main.findViewById<ViewPager>(R.id.headlinePager)?.currentItem == 1 && "A phone that folds twice" in texts() }
        assertFalse(bar.getChildAt(0).isSelected)
    }
}
