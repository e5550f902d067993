package com.solvovan.mifm.player.manager.interceptor

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem

/**
 * 音频播放拦截过滤器
 */
interface AudioPlayInterceptor {
    /**
     * 在音频播放前加一些处理
     */
    fun processAudioInfo(album: AlbumInfo, item: PassageItem)

}
