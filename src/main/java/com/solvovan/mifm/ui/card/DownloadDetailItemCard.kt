package com.solvovan.mifm.ui.card

import android.content.Context
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAudioModel
import com.solvovan.mifm.ui.widget.AudioDownloadView
import com.solvovan.mifm.util.FileUtil

/**
 * 专辑下载详情的一集：标题、大小和下载状态（点按暂停 / 继续）；点击条目由 [onClick] 播放
 */
class DownloadDetailItemCard(context: Context) : MCard(context) {

    private lateinit var title: TextView
    private lateinit var size: TextView
    private lateinit var downloadView: AudioDownloadView
    var onClick: ((TasksAudioModel) -> Unit)? = null
    private var data: TasksAudioModel? = null

    override fun init() {
        rootViews = inflater.inflate(R.layout.item_download_detail, null)
        title = rootViews.findViewById(R.id.title)
        size = rootViews.findViewById(R.id.size)
        downloadView = rootViews.findViewById(R.id.download)
        rootViews.setOnClickListener { data?.let { onClick?.invoke(it) } }
    }

    fun setData(item: TasksAudioModel) {
        data = item
        title.text = item.passageItem?.name
        size.text = FileUtil.getSize(DownloadTasksManager.getTotal(item).takeIf { it > 0 } ?: item.fileSize)
        downloadView.setData(item)
    }
}
