/*
 * Builds a card with a titled vertical list of recent RadioItem rows and a visible more link. init
 * inflates the layout and assigns the lateinit views and adapter, so it must run before addData,
 * show or updatePlayState. addData registers the row delegate, sets the title and link text, and
 * replaces the rows. It also makes the link post a RadioRecentMoreEvent through EventBusUtils,
 * which other code can handle.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.events.RadioRecentMoreEvent
import com.solvovan.mifm.ui.WrapContentLinearLayoutManager
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.headline.RadioItemDelegate
import com.solvovan.mifm.util.app.EventBusUtils
import org.jetbrains.anko.onClick

class RadioRecentCard(context: Context) : MCard(context) {
    lateinit var mContainer: RecyclerView
    lateinit var mAdapter: KRefreshDelegateAdapter<RadioItem>
    lateinit var mMore: TextView
    lateinit var mChannelTitle: TextView
    override fun init() {
        rootViews = mInflater?.inflate(R.layout.radio_recent_card, null)
        mContainer = rootViews!!.findViewById<RecyclerView>(R.id.list)
        mContainer.setHasFixedSize(true)
        mContainer.setNestedScrollingEnabled(false)
        mMore = rootViews!!.findViewById<TextView>(R.id.more)
        mChannelTitle = rootViews!!.findViewById<TextView>(R.id.channel_title)
        // The more link starts out visible, and its text and click action are set later by
        // addData.
        mMore.setVisibility(View.VISIBLE)
        val layoutManager = WrapContentLinearLayoutManager(mContext!!)
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1)
        mContainer.setLayoutManager(layoutManager)
        mAdapter = KRefreshDelegateAdapter<RadioItem>()
        // The adapter has no delegate at this point, because RadioItemDelegate is only added in
        // addData.
        mContainer.setAdapter(mAdapter)
    }

    fun setData(data: RadioItem, position: Int, tabId: String) {
        if (rootViews != null) {
            rootViews!!.onClick {

            }
        }
    }


    fun addData(data: java.util.ArrayList<RadioItem>) {
        mAdapter.delegatesManager.addDelegate(RadioItemDelegate(-1))
        mChannelTitle.setText(mContext!!.getString(R.string.recent_radio))
        mMore.setText(mContext!!.getString(R.string.more))
        // Clearing before addItems means the call replaces the rows instead of appending to them.
        mAdapter.dataList.clear()
        mAdapter.addItems(data)
        // Setting the listener again on each call replaces the previous one.
        mMore.onClick {
            EventBusUtils.postEvent(RadioRecentMoreEvent())
        }
    }

    fun show(show: Boolean) {
        if (show) {
            rootViews?.setVisibility(View.VISIBLE)
        } else {
            // Unlike INVISIBLE, GONE also releases the space the card takes in the layout.
            rootViews?.setVisibility(View.GONE)
        }
    }

    fun updatePlayState() {
        // Every row is rebound while the data stays the same.
        mAdapter.notifyDataSetChanged()
    }
}
