package com.solvovan.mifm.download

/**
 * 下载任务（FileDownloader）在界面上的状态
 */
enum class DownloadState {
    UNDOWNLOAD, WAIT, DOWNLOAD, PAUSE, ERROR, COMPLETED
}
