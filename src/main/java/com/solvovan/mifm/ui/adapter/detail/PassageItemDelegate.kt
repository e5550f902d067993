/*
 * Adapter delegate that claims every position of a PassageItem list, builds a PassageItemCard for
 * each holder and hands the item to the card. The card also receives shared state held by this
 * delegate: album info, sort order, page, progress records and album download tasks. The setters
 * only store values and send no notification, so the owning adapter must rebind items for new
 * values to appear.
 */
package com.solvovan.mifm.ui.adapter.detail

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.player.manager.model.ProgressRecord
import com.solvovan.mifm.ui.card.PassageItemCard

class PassageItemDelegate(val type:Int) : AdapterDelegate<List<PassageItem>> {
    private var albumTasks:TasksAlbumModel?=null
    /**
     * Stays null until setRecordInfo is called, and the card receives that null.
     */
    private var recordInfo: Map<String, ProgressRecord>? = null
    private var order: Boolean = true
    /**
     * Starts at 1 until setPage is called.
     */
    private var page:Int=1
    private var albumInfo: AlbumInfo? = null
    /**
     * Matches every position regardless of the item.
     */
    override fun isForViewType(items: List<PassageItem>, position: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val context = parent.context
        val card = PassageItemCard(context,type)

        return PassageItemHolder(card)

    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a PassageItemHolder.
     */
    override fun onBindViewHolder(items: List<PassageItem>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as PassageItemHolder).item.setData(items[position], albumInfo, position,
            order, page,
            this.recordInfo, albumTasks)
    }

    fun setCurrentAlbumInfo(albumInfo: AlbumInfo){
        this.albumInfo=albumInfo
    }
    fun setPage(page:Int){
        this.page=page
    }
    fun setOrder(order:Boolean){
        this.order=order
    }
    fun setRecordInfo(recordInfo: Map<String, ProgressRecord>) {
        this.recordInfo = recordInfo
    }
    fun setTasksAlbumModel(model:TasksAlbumModel?){
        this.albumTasks=model
    }

}
