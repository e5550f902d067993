/*
 * Shows a second-level category title above a four-column grid of its sub-categories. The grid
 * uses a KRefreshDelegateAdapter whose rows are drawn by ClassifyDelegate. init() builds the grid
 * once, and setData() refills it for each Tabs.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.Sub
import com.solvovan.mifm.data.models.jsondata.Tabs
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.classify.ClassifyDelegate

class SecondClassifyItemCard(context: Context, parent: ViewGroup) : MCard(context) {
    val parent=parent
    private lateinit var name:TextView
    private lateinit var recyclerView:RecyclerView
    private lateinit var delegate: ClassifyDelegate
    private lateinit var adapter: KRefreshDelegateAdapter<Sub>

    override fun init() {
        rootViews=inflater?.inflate(R.layout.layout_second_classify,parent,false)
        name=rootViews!!.findViewById(R.id.second_classify_name)
        recyclerView=rootViews!!.findViewById(R.id.recyclerView)
        delegate= ClassifyDelegate()
        adapter= KRefreshDelegateAdapter()
        adapter.delegatesManager.addDelegate(delegate)
        // Four spans per row, so 10 subs show as rows of 4, 4 and 2.
        recyclerView.layoutManager=GridLayoutManager(context,4)
        recyclerView.adapter=adapter
    }

    fun setData(secondClassify: Tabs){
        name.text=secondClassify.name
        // Clearing first keeps items from an earlier Tabs from staying when the card is bound
        // again; a null sub leaves the grid empty.
        adapter.clearData()
        secondClassify.sub?.let { adapter.addData(it) }
        adapter.notifyDataSetChanged()
    }
    /**
     * Only the bottom padding changes; the other three sides keep their current values.
     */
    fun setPaddingBottom(paddingBottom:Int){
        recyclerView.setPadding(recyclerView.paddingLeft,recyclerView.paddingTop,recyclerView.paddingRight,paddingBottom)
    }
}
