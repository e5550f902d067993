package com.solvovan.mifm.download

import com.liulishuo.filedownloader.BaseDownloadTask

/**
 * 下载进度的监听（DownloadTasksManager 按专辑 / 单集分发 FileDownloader 的回调）
 */
interface DownloadListener {
    fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int)
    fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int)
    fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int)
    fun completed(task: BaseDownloadTask?)
    fun error(task: BaseDownloadTask?, e: Throwable?)
    fun warn(task: BaseDownloadTask?)
    fun prepare()
    fun prepareFinish()
    fun updateAudioModel(model: TasksAudioModel)
}
