package com.solvovan.mifm.ui.widget

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.solvovan.mifm.ui.card.SubscribeTabCard

/**
 * “我的”页顶部的页签（历史、收藏、下载、已购），每个页签是一张 SubscribeTabCard
 */
class SubscribeTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnTabSelectListener {
        fun onTabSelected(position: Int, tab: SubscribeTabItem): Boolean
    }

    class SubscribeTabItem(val position: Int, val card: SubscribeTabCard)

    private val items = ArrayList<SubscribeTabItem>()
    private var listener: OnTabSelectListener? = null

    fun setTabs(titles: List<String>, @DrawableRes icons: List<Int>) {
        removeAllViews()
        items.clear()
        titles.forEachIndexed { position, title ->
            val item = SubscribeTabItem(position, SubscribeTabCard(context))
            item.card.title.text = title
            item.card.icon.setImageResource(icons[position])
            item.card.count.visibility = View.GONE
            item.card.view.setOnClickListener {
                if (listener?.onTabSelected(position, item) != false) setSelectPosition(position)
            }
            addView(item.card.view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            items.add(item)
        }
        setSelectPosition(0)
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    fun setSelectPosition(position: Int) {
        items.forEach { it.card.view.isSelected = it.position == position }
    }
}
