package com.solvovan.mifm.download.support

/**
 * 一个缓存下载目标：key 标识，url 远端地址，path 本地文件
 */
class DownloadTarget(var key: String = "", var url: String = "", var path: String = "") {
    var title: String = ""
}
