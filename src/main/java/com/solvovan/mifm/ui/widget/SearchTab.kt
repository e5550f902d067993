package com.solvovan.mifm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** 搜索结果的 tab（全部 / 专辑 / 电台） */
class SearchTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    class Tab(val position: Int, val view: TextView)

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, tab: Tab): Boolean
    }

    private val tabs = ArrayList<Tab>()
    private var listener: OnTabSelectedListener? = null

    fun setTabs(titles: List<String>) {
        removeAllViews()
        tabs.clear()
        titles.forEachIndexed { i, title ->
            val view = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setOnClickListener { setSelectPosition(i) }
            }
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tabs.add(Tab(i, view))
        }
        tabs.firstOrNull()?.view?.isSelected = true
    }

    fun setOnTabSelectedListener(l: OnTabSelectedListener) {
        listener = l
    }

    fun setSelectPosition(position: Int) {
        val tab = tabs.getOrNull(position) ?: return
        if (listener?.onTabSelected(position, tab) != false) {
            tabs.forEach { it.view.isSelected = it === tab }
        }
    }
}
