/*
 * Swaps an item's network URL for a local downloaded file when one exists, then always passes the
 * item to the next interceptor. The isCache flag it sets is what CheckNetInterceptor reads to
 * allow playback with no network.
 */
package com.solvovan.mifm.player.manager.interceptor

import android.content.Context
import timber.log.Timber
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.player.AudioController

/**
 * 缓存处理音频拦截过滤器。
 */
class CacheInterceptor(val context: Context, val next: AudioPlayInterceptor, val controller: AudioController?) : AudioPlayInterceptor {
    override fun processAudioInfo(album: AlbumInfo, item: PassageItem) {
        // 当获取到音频信息后，检查是否有下载好了或者缓存好了，如果缓存好了则使用本地地址进行播放。
        val downloadPath = DownloadTasksManager.getAudioFilePath(album.id, item.id)
        // A null or empty path means there is no local copy, so url and isCache keep their
        // previous values.
        if (downloadPath != null && downloadPath.length > 0) {
            item.url = downloadPath
            item.isCache = true
        }
        Timber.i("CacheInterceptor|next")
        next.processAudioInfo(album, item)
    }
}
