package com.solvovan.mifm.cache

import android.content.Context
import android.os.StatFs
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.download.support.DownloadStorage
import rx.schedulers.Schedulers
import rx.Observable
import java.io.File

/**
 * 音频缓存（下载）前的检查：参数、网络、存储空间（CacheValidator），通过后交给 DownloadTasksManager 下载
 */
class AudioCacheManager(private val appContext: Context) {

    fun cache(context: Context, info: AudioInfo?): Observable<AudioInfo> =
            Observable.create(CacheValidator(info, context)).subscribeOn(Schedulers.io())

    fun cacheAudio(context: Context, info: AudioInfo?): Observable<AudioInfo> = cache(context, info)

    companion object {
        fun hasEnoughCapacity(): Boolean = StorageUtils.hasEnoughSpace()
    }

    object StorageUtils {
        /** 下载至少要留出的空间 */
        private const val MIN_FREE_BYTES = 50L * 1024 * 1024

        fun freeSpace(): Long {
            val dir = DownloadStorage.getStoragePaths(MainApp.context)[0]
            val stat = StatFs(dir.path)
            // StatFs 不知道这个分区时（blockCount 为 0）读文件系统本身
            return if (stat.blockCountLong == 0L) File(dir.path).usableSpace else stat.availableBytes
        }

        fun hasEnoughSpace(): Boolean = freeSpace() >= MIN_FREE_BYTES
    }
}
