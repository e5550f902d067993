package com.solvovan.mifm

import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.events.ChannelSelectedEvent
import com.solvovan.mifm.radiochannel.RadioChannelDetailFragment
import com.solvovan.mifm.ui.fragment.radio.RadioClassifyFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RadioTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
    private val main = controller.get().also { m -> waitUntil { m.findViewById<LinearLayout>(R.id.tabBar).childCount == 5 } }
    private fun texts() = visibleTexts(main.window.decorView)

    @Test
    fun radioTabListsTheServersCategoriesAndTheirChannels() {
        main.findViewById<LinearLayout>(R.id.tabBar).getChildAt(1).performClick()
        waitUntil { texts().containsAll(listOf("News", "Music", "Traffic", "City News Radio", "FM 90.1")) }
    }

    @Test
    fun aSelectedChannelOpensItsDetailWithTheProgrammeLiveNow() {
        RxBus.get().post(ChannelSelectedEvent("201", "City News Radio"))
        waitUntil { shownScreen(main.supportFragmentManager) is RadioChannelDetailFragment && "Live" in texts() }
        val live = listOf("Night News", "Morning Report", "Noon Talk", "Evening Wrap")[Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6]
        assertEquals(live, texts().let { it[it.indexOf("Live") + 1] })
    }

    @Test
    fun theClassifyLinkListsRegions() {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mifm://main/radio/classify?type=${RadioClassifyFragment.REGION_TYPE}&title=Regions")))
        waitUntil { shownScreen(main.supportFragmentManager) is RadioClassifyFragment && texts().containsAll(listOf("Regions", "Beijing", "Shanghai")) }
    }
}
