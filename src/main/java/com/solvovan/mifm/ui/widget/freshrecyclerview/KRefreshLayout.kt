package com.solvovan.mifm.ui.widget.freshrecyclerview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * A refreshable list: scrolling to its last item, or a list that doesn't fill the screen, loads more; the empty view
 * shows while the list is empty.
 */
class KRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseRefreshLayout(context, attrs) {

    val recyclerView = RefreshRecyclerView(context)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        recyclerView.setCheckEmptyListener(object : OnCheckEmptyListener {
            override fun onCheckEmptyListener(isEmpty: Boolean) {
                if (isEmpty) emptyView.showEmpty() else emptyView.hide()
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val manager = view.layoutManager as? LinearLayoutManager ?: return
                // as SmartRefreshLayout does, a list too short to fill the screen loads more once laid out (dy 0)
                if ((dy > 0 || !view.canScrollVertically(1)) && manager.itemCount > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - 1) loadMore()
            }
        })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }
}
