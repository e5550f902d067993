/*
 * Inflates its own child layout, then wires a RecyclerView inside it to a delegate adapter that
 * shows ChannelItem entries in a three-column grid. Callers add or clear items through addData and
 * clearData, which forward to that adapter. showContent hides or shows the header and the grid
 * together. Every constructor ends in the three-argument one, so inflation and adapter setup
 * always run before a caller can reach the view.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.detail.ChannelItemDelegate

class MaybeLikeLayout : LinearLayout {

    /**
     * Assigned in init() during construction; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: KRefreshDelegateAdapter<ChannelItem>

    /**
     * Lazy lookup, so the first access must come after the constructor has inflated the layout.
     */
    val headLayout: MaybeLikeHeadLayout by lazy { findViewById<MaybeLikeHeadLayout>(R.id.maybe_like_head_layout) }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // Inflation must come before init(), because init() finds the recyclerView child by id.
        LayoutInflater.from(context).inflate(R.layout.layout_maybe_like, this, true)
        init()
    }

    private fun init() {
        adapter = KRefreshDelegateAdapter<ChannelItem>()
        adapter.delegatesManager.addDelegate(ChannelItemDelegate(true))

        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.adapter = adapter
        val layoutManager = android.support.v7.widget.GridLayoutManager(context, 3);
        // Auto-measure lets the grid take its full content height inside a parent that does the
        // scrolling.
        layoutManager.setAutoMeasureEnabled(true)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.setHasFixedSize(true)
        // With nested scrolling off, scroll gestures are not handed to an enclosing scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    fun addData(data: ArrayList<ChannelItem>) {
        adapter.addData(data)
    }

    fun clearData() = adapter.clearData()

    fun showContent(show: Boolean) {
        if (show) {
            headLayout.visibility = VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = VISIBLE
        } else {
            // INVISIBLE keeps the space of both views reserved, so the surrounding layout does not
            // shift.
            headLayout.visibility = INVISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = INVISIBLE
        }
    }

}
