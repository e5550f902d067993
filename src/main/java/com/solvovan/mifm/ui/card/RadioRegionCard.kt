/*
 * Builds a card with a grid of region items. init inflates the layout and wires a RecyclerView to
 * a delegate adapter that draws each RegionItem. addData fills that adapter, and show hides or
 * shows the whole card. init must run before addData, because both grid fields are lateinit.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RegionItem
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.headline.RegionItemDelegate

class RadioRegionCard(context: Context) : MCard(context){

    lateinit var mContainer: RecyclerView
    lateinit var mAdapter: KRefreshDelegateAdapter<RegionItem>

    override fun init() {
        init(3)
    }

    fun init(spanCount:Int){
        rootViews = inflater?.inflate(R.layout.radio_region_card,null)
        mContainer=rootViews!!.findViewById(R.id.list) as RecyclerView
        mContainer.setHasFixedSize(true)
        mContainer.isNestedScrollingEnabled=false
        val manager=GridLayoutManager(context,spanCount)
        manager.setAutoMeasureEnabled(true)
        mContainer.layoutManager=manager
        mAdapter=KRefreshDelegateAdapter()
        mAdapter.delegatesManager.addDelegate(RegionItemDelegate())
        mContainer.adapter=mAdapter
    }

    fun addData(regionData:ArrayList<RegionItem>){
        // The list is cleared first, so each call replaces the shown regions rather than adding to
        // them.
        mAdapter.dataList.clear()
        mAdapter.addItems(regionData)
    }

    fun show(show: Boolean){
        if (show){
            rootViews?.visibility = View.VISIBLE
        }else{
            // GONE, not INVISIBLE, so the hidden card takes no layout space.
            rootViews?.visibility = View.GONE
        }
    }
}
