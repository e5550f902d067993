package com.solvovan.mifm

import android.content.Intent
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.events.StartNewsPageEvent
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeadlinesTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
    private val bar = main.findViewById<LinearLayout>(R.id.tabBar).also { b -> waitUntil { b.childCount == 5 } }
    private fun texts() = visibleTexts(main.window.decorView)

    @Test
    fun headlinesTabShowsTheServersCategoriesAndTheFirstCategorysNews() {
        bar.getChildAt(2).performClick()
        waitUntil { texts().containsAll(listOf("Top", "Tech", "Cars", "Snow expected this weekend", "New metro line opens")) }
    }

    @Test
    fun startNewsPageSelectsTheHeadlinesTabAtItsCategory() {
        RxBus.get().post(StartNewsPageEvent("2"))
        waitUntil { bar.getChildAt(2).isSelected && main.findViewById<ViewPager>(R.id.headlinePager)?.currentItem == 1 && "A phone that folds twice" in texts() }
        assertFalse(bar.getChildAt(0).isSelected)
    }
}
