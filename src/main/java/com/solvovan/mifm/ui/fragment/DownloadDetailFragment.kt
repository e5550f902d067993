package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.solvovan.mifm.R
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.download.TasksAudioModel
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.ui.adapter.subscribe.DownloadDetailViewHolder
import com.solvovan.mifm.ui.card.DownloadDetailHeaderCard
import com.solvovan.mifm.ui.card.DownloadDetailItemCard

object DownloadDetailFragmentFactory {
    fun newInstance(data: TasksAlbumModel) = DownloadDetailFragment().apply {
        arguments = Bundle().apply { putString("albumId", data.id.toString()) }
    }
}

/**
 * 一个专辑已下载的单集；点击一集从本地文件播放（MediaManager.playCache）
 */
class DownloadDetailFragment : BaseFragment() {

    private var items: List<TasksAudioModel> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_download_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.back).setOnClickListener { goBack() }
        val album = DownloadTasksManager.getAlbumTask(arguments?.getString("albumId") ?: "") ?: return
        val header = DownloadDetailHeaderCard(context!!)
        header.setData(album)
        view.findViewById<LinearLayout>(R.id.header).addView(header.view)
        items = album.audioMap.values.toList()
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<DownloadDetailViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    DownloadDetailViewHolder(DownloadDetailItemCard(parent.context).apply { onClick = { play(album, it) } })

            override fun onBindViewHolder(holder: DownloadDetailViewHolder, position: Int) = holder.item.setData(items[position])

            override fun getItemCount() = items.size
        }
    }

    private fun play(album: TasksAlbumModel, item: TasksAudioModel) {
        val albumInfo = album.albumInfo ?: return
        val passages = items.mapNotNull { it.passageItem }
        MediaManager.getInstance().playCache(albumInfo, passages.indexOf(item.passageItem), passages, true)
    }
}
