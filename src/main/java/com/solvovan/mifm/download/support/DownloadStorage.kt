package com.solvovan.mifm.download.support

import android.content.Context
import java.io.File

/**
 * 下载文件的存放位置：应用外部存储的 Download 目录（没有外部存储时用内部 files/Download）
 */
object DownloadStorage {
    fun getStoragePaths(context: Context): List<File> {
        val dir = context.getExternalFilesDir("Download") ?: File(context.filesDir, "Download")
        dir.mkdirs()
        return listOf(dir)
    }
}
