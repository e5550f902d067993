package com.solvovan.mifm.ui.widget.freshrecyclerview

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet

/**
 * A refreshable page whose content (the layout's children, e.g. a NestedScrollView of cards) is not a list; scrolling
 * a NestedScrollView to its end loads more.
 */
class ScrollViewRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseRefreshLayout(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        (getChildAt(0) as? NestedScrollView)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, y, _, oldY ->
            if (y > oldY && !v.canScrollVertically(1)) loadMore()
        })
    }
}
