/*
 * Builds a card holding a titled vertical list of RadioItem rows backed by a
 * KRefreshDelegateAdapter. init must run first, because it inflates the layout and assigns the
 * lateinit views and adapter that every other method touches. addData replaces the rows and sets
 * the title, and addFooterData appends more rows. show, isShowing and updatePlayState switch the
 * card's visibility or rebind its rows.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.ui.WrapContentLinearLayoutManager
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.headline.RadioItemDelegate

class RadioPopularCard(context: Context) : MCard(context) {
    lateinit var mContainer: RecyclerView
    lateinit var mAdapter: KRefreshDelegateAdapter<RadioItem>
    lateinit var mMore: TextView
    lateinit var mChannelTitle: TextView
    override fun init() {
        rootViews = mInflater?.inflate(R.layout.radio_popular_card, null)
        mContainer = rootViews!!.findViewById<RecyclerView>(R.id.list)
        mContainer.setHasFixedSize(true)
        // With nested scrolling off, the list does not scroll on its own and instead moves with
        // the page that contains the card.
        mContainer.setNestedScrollingEnabled(false)
        mMore = rootViews!!.findViewById<TextView>(R.id.more)
        mChannelTitle = rootViews!!.findViewById<TextView>(R.id.channel_title)
        val layoutManager = WrapContentLinearLayoutManager(mContext!!)
        layoutManager.setSmoothScrollbarEnabled(true)
        layoutManager.setAutoMeasureEnabled(true)
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1)
        mContainer.setLayoutManager(layoutManager)
        mAdapter = KRefreshDelegateAdapter<RadioItem>()
        mAdapter.delegatesManager.addDelegate(RadioItemDelegate(-1))
        mContainer.setAdapter(mAdapter)
    }


    fun addData(data: ArrayList<RadioItem>) {
        mChannelTitle.setText(mContext!!.getString(R.string.popular_radio))
        // Clearing first makes this a replace rather than an append, and addItems then adds the
        // new rows.
        mAdapter.dataList.clear()
        mAdapter.addItems(data)
    }

    fun addFooterData(radioData: java.util.ArrayList<RadioItem>) {
        // The new rows go after the existing ones, and notifyDataSetChanged rebinds every row, not
        // only the added ones.
        mAdapter.dataList.addAll(radioData)
        mAdapter.notifyDataSetChanged()
    }

    fun show(show: Boolean) {
        if (show) {
            rootViews?.setVisibility(View.VISIBLE)
        } else {
            rootViews?.setVisibility(View.GONE)
        }
    }

    fun isShowing(): Boolean {
        // This returns false when rootViews is null, as before init, because null never equals
        // VISIBLE.
        return rootViews?.getVisibility() == View.VISIBLE
    }

    fun updatePlayState() {
        // Every row is rebound while the data stays the same.
        mAdapter.notifyDataSetChanged()
    }
}
