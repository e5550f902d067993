package com.solvovan.mifm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solvovan.mifm.R

/**
 * Stands over a list or page: the empty view, a load error or no network (a tap retries), or nothing.
 */
class LoadTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface RetryListener {
        fun onRetry()
    }

    private val tipView = TextView(context).apply { gravity = Gravity.CENTER }
    private var emptyView: View? = null
    private var retryListener: RetryListener? = null

    init {
        addView(tipView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tipView.setOnClickListener { retryListener?.onRetry() }
        visibility = View.GONE
    }

    fun setRetryListener(listener: RetryListener?) {
        retryListener = listener
    }

    fun setEmptyView(view: View) {
        emptyView?.let { removeView(it) }
        emptyView = view
        addView(view)
    }

    fun showEmpty() {
        show(emptyView == null, "")
    }

    fun showError() {
        show(true, context.getString(R.string.load_data_error))
    }

    fun showNoNet() {
        show(true, context.getString(R.string.no_network))
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun show(tip: Boolean, text: String) {
        tipView.text = text
        tipView.visibility = if (tip) View.VISIBLE else View.GONE
        emptyView?.visibility = if (tip) View.GONE else View.VISIBLE
        visibility = View.VISIBLE
    }
}
