package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvovan.mifm.R
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.events.DownloadItemCheckChangeEvent
import com.solvovan.mifm.events.StartDownloadDetailFragmentEvent
import com.solvovan.mifm.ui.widget.AlbumDownloadView
import com.solvovan.mifm.util.FileUtil
import com.solvovan.mifm.util.app.EventBusUtils

/**
 * 下载页的一个专辑：封面、标题、集数与占用空间、整体下载状态；编辑模式下可勾选删除，否则点击进入专辑的下载详情
 */
class DownloadItemCard(context: Context) : MCard(context) {

    private lateinit var icon: ImageView
    private lateinit var title: TextView
    private lateinit var info: TextView
    private lateinit var check: CheckBox
    private lateinit var downloadView: AlbumDownloadView
    private var data: TasksAlbumModel? = null

    override fun init() {
        rootViews = inflater.inflate(R.layout.item_download, null)
        icon = rootViews.findViewById(R.id.icon)
        title = rootViews.findViewById(R.id.title)
        info = rootViews.findViewById(R.id.info)
        check = rootViews.findViewById(R.id.check)
        downloadView = rootViews.findViewById(R.id.download)
        downloadView.setDownloadListener { soFar, _ -> info.text = "${data?.audioMap?.size ?: 0} · ${FileUtil.getSize(soFar)}" }
        check.setOnClickListener {
            data?.let {
                it.delete = check.isChecked
                EventBusUtils.postEvent(DownloadItemCheckChangeEvent(it))
            }
        }
        rootViews.setOnClickListener {
            val item = data ?: return@setOnClickListener
            if (item.manage) check.performClick() else EventBusUtils.postEvent(StartDownloadDetailFragmentEvent(item))
        }
    }

    fun setData(item: TasksAlbumModel) {
        data = item
        Glide.with(context).load(item.albumInfo?.cover).placeholder(R.drawable.placeholder).into(icon)
        title.text = item.albumInfo?.title
        check.visibility = if (item.manage) View.VISIBLE else View.GONE
        check.isChecked = item.delete
        downloadView.visibility = if (item.manage) View.GONE else View.VISIBLE
        downloadView.setData(item)
        info.text = "${item.audioMap.size} · ${FileUtil.getSize(item.audioMap.values.map { DownloadTasksManager.getSoFar(it) }.sum())}"
    }
}
