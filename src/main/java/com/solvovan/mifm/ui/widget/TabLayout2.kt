/*
 * TabLayout whose tabs show inflated custom views with a title and an indicator, restyled by hand
 * on every selection. init reads one colour attribute and registers a listener that maps the
 * selected Tab back to its index and restyles all tabs. updateTabData fills in or retitles the
 * custom views of tabs that must already exist, estimates a start margin for new titles from the
 * screen width, and then styles the first tab as selected.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.util.app.DisplayUtil
import org.jetbrains.anko.textColor
import kotlin.math.abs

class TabLayout2 : TabLayout {
    /**
     * Set in init from the first attribute of the TabLayout2 styleable; it keeps this initial
     * value when the attribute is absent or reading fails.
     */
    var tBackcolor = 0xFFFFFF

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet) {
        try {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.TabLayout2
            )
            // Index 0 is read directly from the styleable array. Any failure is printed and
            // swallowed, so the listener below is still registered.
            tBackcolor = ta.getColor(
                0, 0xFFFFFF
            )
            ta.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabReselected(tab: Tab?) {

            }

            override fun onTabUnselected(tab: Tab?) {

            }

            override fun onTabSelected(tab: Tab?) {
                // The selected tab is compared with getTabAt for each index; if none matches, the
                // styling stays as it was.
                for (position in 0 until tabCount) {
                    if(tab==this@TabLayout2.getTabAt(position)){
                        setSelectPosition(position)
                    }
                }
            }

        })
    }

    fun updateTabData(titleList: List<String>) {
        // Does nothing unless exactly one title is given per existing tab; tabs are never added or
        // removed here.
        if (titleList.size != tabCount)
            return
        // Reads TabLayout's private bottom tab padding by reflection and uses it as the per-side
        // gap. getDeclaredField throws NoSuchFieldException if the field is absent.
        val paddingField = TabLayout::class.java.getDeclaredField("mTabPaddingBottom")
        paddingField.isAccessible = true
        val gap = paddingField.getInt(this)
        val screenWidth = DisplayUtil.getScreenWidth(context)
        val itemWidth = DisplayUtil.dip2px(context, 16f)
        var itemMar = 0
        var totalWidth = 0
        // 累加各 tab 的宽度，与屏幕宽度相差不超过 gap 时算出 title 的起始边距
        for (position in 0 until tabCount) {
            val title = titleList[position]
            totalWidth += title.length * itemWidth + gap * 2
            val margin = abs(screenWidth - totalWidth)
            // Example with gap 30, 16dp = 48px, screen 1200 and four 5-character titles: each
            // title adds 300, the total reaches 1200 at position 3, so itemMar = (30+48)/3 = 26.
            // If no total lands within gap, itemMar stays 0.
            if (margin in 0..gap) {
                itemMar = ((gap + itemWidth) / maxOf(position, 1))
                break
            }
        }
        for (position in 0 until tabCount) {
            val tab = getTabAt(position)
            // Only newly inflated views get the computed start margin, and the cast requires
            // titleView's parent to be a RelativeLayout. Existing custom views only have their
            // text replaced.
            if (tab?.customView == null) {
                val tabView = LayoutInflater.from(context).inflate(
                    R.layout.home_tab_item,
                    null, false
                )
                val title = tabView.findViewById<TextView>(R.id.titleView)
                val titleParam = title.layoutParams as RelativeLayout.LayoutParams
                titleParam.setMarginStart(itemMar)
                title.layoutParams = titleParam
                title.text = titleList[position]
                tab?.setCustomView(tabView)
            } else {
                val tabView = tab.customView
                val title: TextView? = tabView?.findViewById<TextView>(R.id.titleView)
                title?.text = titleList[position]
            }
        }
        requestLayout()
        // Applies selected styling to the first tab without changing TabLayout's own selection.
        setSelectPosition(0)
    }

    private fun setSelectPosition(pos: Int) {
        // Out-of-range positions are ignored, and tabs without a custom view are skipped through
        // the safe calls.
        if (pos in 0 until tabCount) {
            for (index in 0 until tabCount) {
                val tab = getTabAt(index)
                if (index == pos) {
                    // 选中状态下： title颜色为 #6532F4，粗体，indicatorView 隐藏
                    tab?.customView?.findViewById<TextView>(R.id.titleView)
                        ?.let { it.textColor = Color.parseColor("#6532F4") }
                    tab?.customView?.findViewById<TextView>(R.id.titleView)?.typeface = Typeface.DEFAULT_BOLD
                    tab?.customView?.findViewById<View>(R.id.indicatorView)?.visibility = View.GONE
                } else {
                    // 未选中状态下： title颜色为 #9DB2BC，正常字体，indicatorView 隐藏
                    tab?.customView?.findViewById<TextView>(R.id.titleView)
                        ?.let { it.textColor = Color.parseColor("#9DB2BC") }
                    tab?.customView?.findViewById<TextView>(R.id.titleView)?.typeface = Typeface.DEFAULT
                    tab?.customView?.findViewById<View>(R.id.indicatorView)?.visibility = View.GONE
                }
            }
        }
    }
}
