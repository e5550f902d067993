/*
 * Shows a radio channel's program list inside the card, with a program count and a source line, or
 * a placeholder view when there are no programs. init sets up a vertical layout manager and the
 * adapter, and registers a single ProgramItemDelegate that renders the rows. setData replaces the
 * adapter's items, and setLiveProgram hands the live program to that delegate. update forces a
 * full rebind so the delegate's new state reaches the rows.
 */
package com.solvovan.mifm.radiochannel

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ProgramItem
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.card.MCard

class RadioChannelDetailProgramCard(context: Context) : MCard(context) {
    lateinit private var recyclerView: RecyclerView
    lateinit private var programCount: TextView
    lateinit private var source: TextView
    lateinit private var container: View
    lateinit private var noProgramView: View
    lateinit var adapter: KRefreshDelegateAdapter<ProgramItem>;
    lateinit private var itemDelegate: ProgramItemDelegate

    override fun init() {
        rootViews = inflater?.inflate(R.layout.radiochannel_detail_program_list, null)
        recyclerView = rootViews!!.findViewById(R.id.list)
        source = rootViews!!.findViewById(R.id.source)
        container = rootViews!!.findViewById(R.id.container)
        noProgramView = rootViews!!.findViewById(R.id.no_program_view)
        recyclerView.setHasFixedSize(true)
        // Turning nested scrolling off lets the enclosing scroll container handle the list's
        // scrolling instead of the list scrolling by itself.
        recyclerView.isNestedScrollingEnabled = false
        programCount = rootViews!!.findViewById(R.id.program_count)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        // Auto-measure lets the list size itself to its content.
        layoutManager.setAutoMeasureEnabled(true)
        recyclerView.setLayoutManager(layoutManager)
        adapter = KRefreshDelegateAdapter<ProgramItem>();
        recyclerView.setAdapter(adapter)
        itemDelegate = ProgramItemDelegate(0)
        adapter.delegatesManager.addDelegate(itemDelegate)
    }

    fun setData(list: ArrayList<ProgramItem>) {
        // An empty list returns before the clear, so the old items and count remain in place and
        // are only hidden.
        if (list.isEmpty()) {
            container.visibility = View.GONE;
            noProgramView.visibility = View.VISIBLE;
            return
        }
        // Clearing first makes this a replacement rather than an append.
        adapter.items.clear();
        adapter.addItems(list);
        // Concatenating with "" turns the count into text, so it is not read as a string resource
        // id.
        programCount.text = "" + list.size
        container.visibility = View.VISIBLE
        noProgramView.visibility = View.GONE;
    }

    fun setSource(text: String) {
        // Empty text keeps whatever the source view already showed.
        if (!TextUtils.isEmpty(text)) {
            source.text = context!!.getString(R.string.source, text);
        }
    }

    fun update() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Nothing here refreshes the rows; call update afterwards so they redraw with the new live
     * program.
     */
    fun setLiveProgram(liveProgramData: LiveProgramData) {
        itemDelegate.setLiveProgramData(liveProgramData)
    }
}
