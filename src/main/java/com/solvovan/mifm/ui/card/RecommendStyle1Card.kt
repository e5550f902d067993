/*
 * Shows recommended channels in a vertical list. init inflates the card and attaches an empty
 * delegate adapter. addData then registers a HomeListDelegate built from the data's atype and
 * loads the channel list, so it must run after init.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.RecommendData
import com.solvovan.mifm.ui.WrapContentLinearLayoutManager
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.homelist.HomeListDelegate

class RecommendStyle1Card(context: Context) : MCard(context){

    lateinit var container: RecyclerView
    lateinit var adapter: KRefreshDelegateAdapter<ChannelItem>

    override fun init() {
        rootViews = inflater?.inflate(R.layout.recommend_card,null)
        container=rootViews!!.findViewById(R.id.list) as RecyclerView
        // context must be non-null when init runs.
        val manager=WrapContentLinearLayoutManager(context!!)
        manager.setOrientation(RecyclerView.VERTICAL)
        container.layoutManager=manager
        adapter= KRefreshDelegateAdapter()
        container.adapter=adapter
    }

    fun addData(data:RecommendData){
        // The delegate is added here rather than in init, because its type comes from the data.
        adapter.getDelegatesManager().addDelegate(HomeListDelegate(data.atype))
        adapter.getItems().clear()
        // data.list must be non-null; a null list throws here.
        adapter.addItems(data.list!!)
    }

}
