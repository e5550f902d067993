package com.solvovan.mifm

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.account.AccountInfo
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.data.repositories.CollectRepository
import com.solvovan.mifm.events.ChannelSelectedEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.radiochannel.RadioChannelDetailFragment
import com.solvovan.mifm.radiochannel.ServerTimeTransformManager
import com.solvovan.mifm.radiochannel.TimerClock
import com.solvovan.mifm.ui.card.RadioListItemCard
import com.solvovan.mifm.ui.fragment.radio.RadioChannelListFragment
import com.solvovan.mifm.ui.fragment.radio.RadioClassifyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.ApiServer
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RadioTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
    private val main = controller.get().also { m -> waitUntil { m.findViewById<LinearLayout>(R.id.tabBar).childCount == 5 } }
    private fun texts() = visibleTexts(main.window.decorView)
    private fun shown() = shownScreen(main.supportFragmentManager)
    private val programmes = listOf("Night News", "Morning Report", "Noon Talk", "Evening Wrap")

    private fun openRadioTab(m: MainActivity = main) = m.findViewById<LinearLayout>(R.id.tabBar).getChildAt(1).performClick()
    private fun page(pager: ViewPager) = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, pager.currentItem) as Fragment

    /** Draws a frame, as a device does after each change (Robolectric draws none): a ViewPager's scroll moves on while drawn. */
    private fun frame() = main.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }

    private val played = mutableListOf<DataSource>()
    private fun playable() {
        PlaySwitchPrefs(main).putBoolean("mobile_play_switch", true)
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(3600000, 0) }
    }
    /** The channel's live stream, as its provider's plugin gives it. */
    private fun stream(cid: Int) = DataSource.toDataSource("${ApiServer.start()}live/$cid.mp3?cp=qingting")

    @After
    fun clear() {
        MediaManager.getInstance().stop()
        DataContainer.clearData()
        ServerTimeTransformManager.setServerTime(System.currentTimeMillis())
    }

    @Test
    fun radioTabOpensOnTheRecommendPageAndACategoryTabListsItsChannels() {
        openRadioTab()
        waitUntil { texts().containsAll(listOf("Recommend", "News", "Music", "Traffic", "Popular radio", "Traffic Radio", "Music FM", "Countries and regions")) }
        val pager = main.findViewById<ViewPager>(R.id.radio_view_pager)
        assertFalse("Sports Radio" in texts())   // 3 channels a page: the 4th comes on scrolling
        assertFalse("More" in texts())           // the popular card has no "More" (and nothing played: no recent card)
        val scroll = page(pager).view!!.findViewById<ViewGroup>(R.id.refreshLayout).getChildAt(0)
        waitUntil { scroll.scrollBy(0, 500); "Sports Radio" in texts() }
        tap(main.window.decorView, "Traffic")
        waitUntil { pager.currentItem == 3 && "Traffic Radio" in visibleTexts(page(pager).view) }
        assertFalse("City News Radio" in visibleTexts(page(pager).view))
    }

    @Test
    fun aRowThatHadNoTimeShowsTheNextProgrammesTimeForAChannelWithNoneNow() {
        val row = RadioListItemCard(main)
        row.setData(RadioItem().apply { cid = 205; c_name = "Quiet Radio" }, 0, -1)   // no programme now and none next: no time
        row.setData(RadioItem().apply { cid = 206; c_name = "Late Radio"; next_p_time = "22:00-24:00" }, 1, -1)   // the row reused
        assertEquals(View.VISIBLE, row.getView().findViewById<View>(R.id.time).visibility)
    }

    @Test
    fun withoutTheServersTabsTheBundledRecommendTabShows() {
        val route = ApiServer.routes.remove("/mifm/v1/channel/categories")!!
        try {
            val other = openMain().also { m -> waitUntil { m.findViewById<LinearLayout>(R.id.tabBar).childCount == 5 } }
            openRadioTab(other)
            waitUntil { visibleTexts(other.window.decorView).containsAll(listOf("Recommend", "Popular radio", "City News Radio")) }
            assertFalse("Traffic" in visibleTexts(other.window.decorView))
        } finally { ApiServer.routes["/mifm/v1/channel/categories"] = route }
    }

    @Test
    fun aChannelRowPlaysAndStopsOnTheRightThenHeadsRecentlyPlayedAndOpensItsDetailOnTheLeft() {
        playable()
        val mm = MediaManager.getInstance()
        openRadioTab()
        val pager = main.findViewById<ViewPager>(R.id.radio_view_pager)
        waitUntil { "Music" in texts() }
        tap(main.window.decorView, "Music")   // two pages away: once its scroll ends, the Recommend page leaves the pager's pages
        waitUntil { pager.currentItem == 2 && "FM 97.4" in visibleTexts(page(pager).view) }
        repeat(2) { later(); frame() }
        tap(page(pager).view, "FM 97.4")
        waitUntil { mm.isPlaying() && mm.isPlayingRadio() && DataContainer.lastAlbum?.id == "202" && played.lastOrNull() == stream(202) }
        later()
        tap(page(pager).view, "FM 97.4")
        waitUntil { !mm.isInit() }
        main.findViewById<LinearLayout>(R.id.tabBar).getChildAt(0).performClick()
        openRadioTab()
        tap(main.window.decorView, "Recommend")   // back on the page, the channel heads its recently played card
        waitUntil { pager.currentItem == 0 && visibleTexts(page(pager).view).let { it.indexOf("Recently played") in 0 until it.indexOf("Popular radio") && it.indexOf("Music FM") < it.indexOf("Popular radio") } &&
                findText(page(pager).view!!, "Music FM")!!.height > 0 }   // its row, laid out
        tap(page(pager).view, "Music FM")
        waitUntil { shown() is RadioChannelDetailFragment && "Classics" in texts() }
    }

    @Test
    fun theDetailShowsTheLiveProgrammePlaysItAndMovesOnWhenTheAlarmComes() {
        RxBus.get().post(ChannelSelectedEvent("201", "City News Radio"))
        waitUntil { shown() is RadioChannelDetailFragment && "Live" in texts() }
        val now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6
        assertEquals(programmes[now], texts().let { it[it.indexOf("Live") + 1] })
        playable()
        shown()!!.view!!.findViewById<ImageView>(R.id.play).performClick()
        waitUntil { MediaManager.getInstance().isPlaying() && DataContainer.lastAlbum?.id == "201" && played.lastOrNull() == stream(201) }
        shown()!!.let { f -> f.fragmentManager!!.run { beginTransaction().detach(f).commitNow(); beginTransaction().attach(f).commitNow() } }   // its view made anew
        waitUntil { shown() is RadioChannelDetailFragment && "Live" in texts() }

        val am = shadowOf(main.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = am.scheduledAlarms.last { shadowOf(it.operation).savedIntent.action == TimerClock.ACTION_TIME_REACH }
        assertEquals(main.packageName, shadowOf(alarm.operation).savedIntent.`package`)  // reaches the manifest receiver on Android 8+
        ServerTimeTransformManager.setServerTime(alarm.triggerAtMs + 1000)            // the programme's end has passed
        am.fireAlarm(alarm)
        waitUntil { texts().let { it.getOrNull(it.indexOf("Live") + 1) } == programmes[(now + 1) % 4] }
    }

    @Test
    fun theSignedInUserCollectsAndUncollectsTheChannel() {
        main.appKodein().instance<UserAccountManager>().updateLocalUserInfo(AccountInfo("u-radio", "tok"))
        RxBus.get().post(ChannelSelectedEvent("203", "Traffic Radio"))
        waitUntil { shown() is RadioChannelDetailFragment && "Live" in texts() }
        val collects = main.appKodein().instance<CollectRepository>()
        fun marked() = collects.isCollectMedia("203", "channel").toBlocking().single().data?.is_marked
        val icon = shown()!!.view!!.findViewById<ImageView>(R.id.collect)
        fun collected() = shadowOf(icon.drawable).createdFromResId == R.drawable.ic_already_collect
        icon.performClick()
        waitUntil { collected() }
        assertEquals(true, marked())
        icon.performClick()
        waitUntil { !collected() }
        assertEquals(false, marked())
    }

    @Test
    fun theRegionsCardOpensTheClassifyPageWhoseItemsOpenTheirChannelLists() {
        openRadioTab()
        waitUntil { "Countries and regions" in texts() }
        tap(main.window.decorView, "Countries and regions")
        controller.newIntent(shadowOf(main).nextStartedActivity)
        waitUntil { shown() is RadioClassifyFragment && texts().containsAll(listOf("Beijing", "Shanghai")) }
        tap(shown()!!.view, "Shanghai")
        waitUntil { shown() is RadioChannelListFragment && visibleTexts(shown()!!.view).containsAll(listOf("Shanghai", "Traffic Radio")) }
        assertFalse("City News Radio" in visibleTexts(shown()!!.view))
        shown()!!.view!!.findViewById<View>(R.id.left).performClick()   // its back arrow
        waitUntil { shown() is RadioClassifyFragment }

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mifm://main/radio/classify?type=${RadioClassifyFragment.ALL_TYPE}&title=All")))
        waitUntil { shown() is RadioClassifyFragment && visibleTexts(shown()!!.view).containsAll(listOf("News", "Music", "Traffic")) }
        assertFalse("Recommend" in visibleTexts(shown()!!.view))
    }
}
