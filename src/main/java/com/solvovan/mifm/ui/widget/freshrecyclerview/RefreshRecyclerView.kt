package com.solvovan.mifm.ui.widget.freshrecyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * A RecyclerView that tells its OnCheckEmptyListener whether its adapter is empty after each change.
 */
class RefreshRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var checkEmptyListener: OnCheckEmptyListener? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = checkEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkEmpty()
    }

    fun setCheckEmptyListener(listener: OnCheckEmptyListener?) {
        checkEmptyListener = listener
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
    }

    private fun checkEmpty() {
        checkEmptyListener?.onCheckEmptyListener((adapter?.itemCount ?: 0) == 0)
    }
}
