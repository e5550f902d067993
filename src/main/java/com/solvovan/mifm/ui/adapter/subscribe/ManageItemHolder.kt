package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.ui.card.DownloadItemCard

/**
 * 下载页（可批量删除）的专辑条目
 */
class ManageItemHolder : AdapterDelegate<List<TasksAlbumModel>> {
    override fun isForViewType(items: List<TasksAlbumModel>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = DownloadViewHolder(DownloadItemCard(parent.context))

    override fun onBindViewHolder(items: List<TasksAlbumModel>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as DownloadViewHolder).item.setData(items[position])
    }
}
