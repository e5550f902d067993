/*
 * Shows a list of search-history strings as one-line tappable chips that wrap onto new rows, and
 * reports a tap as the chip's text. setData and addSearchHistory update mData, then refresh shows
 * one TextView per entry and hides the rest before requesting layout. onMeasure measures every
 * child and places the visible ones left to right into Line rows with precomputed Rects. onLayout
 * only applies those Rects, so it relies on the measure pass that runs before it.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.util.app.DisplayUtil

class SearchItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Pool of chip views in child order. It only grows, so chips beyond the current data are kept
     * as GONE views rather than removed.
     */
    private val mTextViews: MutableList<TextView> = mutableListOf()
    private val mLines: MutableList<Line> = mutableListOf()

    /**
     * In the layout code, mItemHorizontalMargin is the x where each row starts,
     * mItemVerticalMargin is the gap after each chip, and mLeftPadding is the gap between rows.
     */
    private val mItemHorizontalMargin = DisplayUtil.dip2px(context, 16.7f)
    private val mItemVerticalMargin = DisplayUtil.dip2px(context, 18.3f)
    private val mLeftPadding = DisplayUtil.dip2px(context, 13.3f)

    private var mListener: OnItemClickListener? = null

    var mData: MutableList<String> = mutableListOf()

    /**
     * Starts with 15 chips so that short histories need no new views.
     */
    init {
        for (i in 1..15) {
            addTextView(context)
        }
    }

    private fun addTextView(context: Context) {
        val textView = TextView(context)
                .apply {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColor(context.resources.getColorStateList(R.color.search_history_text_selector))
                    textSize = 12F
                    setBackgroundResource(R.drawable.search_history_bg)
                    setPadding(DisplayUtil.dip2px(context, 11f),
                            DisplayUtil.dip2px(context, 6f),
                            DisplayUtil.dip2px(context, 11f),
                            DisplayUtil.dip2px(context, 6f))
                    setOnClickListener(this@SearchItemView)
                }
        addView(textView)
        mTextViews.add(textView)
    }

    fun setData(data: List<String>) {
        mData = data.toMutableList()
        // Adds only the shortfall. For example, 18 entries with 15 children adds 3 chips.
        if (data.size > childCount) {
            for (i in 1..(data.size - childCount)) {
                addTextView(context)
            }
        }
        refresh()
    }

    private fun refresh() {
        mTextViews.forEachIndexed { index, view ->
            if (index < mData.size) {
                view.visibility = VISIBLE
                view.text = mData[index]
            } else {
                view.visibility = GONE
            }
        }
        requestLayout()
    }

    /**
     * Moves an existing keyword to the front, or inserts a new one at the front. The break stops
     * iteration right after the list is modified. This path does not grow the pool, so entries
     * past the pool size stay in mData without a chip.
     */
    fun addSearchHistory(keyword: String) {
        var hasFound = false
        for ((index, s) in mData.withIndex()) {
            if (keyword == s) {
                hasFound = true
                mData.removeAt(index)
                mData.add(0, keyword)
                break
            }
        }

        if (!hasFound) {
            mData.add(0, keyword)
        }
        refresh()
    }

    class Item(val mView: TextView, val mRect: Rect)

    class Line {
        val mItems = mutableListOf<Item>()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var paddingX = mItemHorizontalMargin
        var paddingY = 0
        var height = 0

        // Children get an AT_MOST width of the parent width minus the start margin on both sides,
        // so an over-long chip ellipsizes instead of exceeding the view.
        val childHeightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) - mItemHorizontalMargin * 2,
                View.MeasureSpec.AT_MOST)
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            childView.measure(childHeightSpec, heightMeasureSpec)
        }

        var line: Line? = null
        mLines.clear()
        mTextViews.forEach {
            if (it.visibility == View.VISIBLE) {
                if (line == null) {
                    line = Line().apply { mLines.add(this) }
                }
                // Wrap to a new line when the item would not fit in the remaining width
                if (paddingX + it.measuredWidth + mItemVerticalMargin > measuredWidth && line!!.mItems.isNotEmpty()) {
                    // With measuredWidth 1080, paddingX 900, chip width 200 and gap 50, the test
                    // gives 1150 > 1080, so the chip wraps. The first chip of a row is always
                    // placed, even if it is too wide. A row advances by the height of its first
                    // chip plus the row gap.
                    paddingY += line!!.mItems[0].mView.measuredHeight + mLeftPadding
                    paddingX = mItemHorizontalMargin
                    line = Line().apply { mLines.add(this) }
                    val rect = Rect()
                    rect.set(paddingX, paddingY, paddingX + it.measuredWidth, paddingY + it.measuredHeight)
                    line!!.mItems.add(Item(it, rect))
                    paddingX += it.measuredWidth + mItemVerticalMargin
                    height = paddingY + it.measuredHeight
                } else {
                    val rect = Rect()
                    rect.set(paddingX, paddingY, paddingX + it.measuredWidth, paddingY + it.measuredHeight)
                    line!!.mItems.add(Item(it, rect))
                    paddingX += it.measuredWidth + mItemVerticalMargin
                    height = paddingY + it.measuredHeight
                }
            }
        }

        // The height is the bottom of the last placed chip, or 0 when no chip is visible.
        setMeasuredDimension(measuredWidth, height)
    }

    /**
     * Only chips recorded in mLines are positioned, so GONE chips get no layout call.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        mLines.forEach {
            it.mItems.forEach { item ->
                item.mView.run { layout(item.mRect.left, item.mRect.top, item.mRect.right, item.mRect.bottom) }
            }
        }
    }

    override fun onClick(v: View?) {
        // The cast holds because the only click listeners set to this view are on the chip
        // TextViews.
        mListener?.onClick((v as TextView).text.toString())
    }

    interface OnItemClickListener {
        fun onClick(string: String)
    }

    /**
     * Replaces any earlier listener. Until this is called, taps are ignored.
     */
    fun setOnItemClickListener(lis: (String) -> Unit) {
        mListener = object : OnItemClickListener {
            override fun onClick(string: String) {
                lis(string)
            }
        }
    }

}
