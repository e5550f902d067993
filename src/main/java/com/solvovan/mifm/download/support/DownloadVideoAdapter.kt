/*
 * Keeps a replaceable AudioInfo on a DownloadAdapter; get returns its current value.
 */
package com.solvovan.mifm.download.support

import com.solvovan.mifm.data.models.AudioInfo

abstract class DownloadVideoAdapter(audioInfo: AudioInfo) : DownloadAdapter() {
    var audioInfo: AudioInfo = audioInfo

    fun get(): AudioInfo = audioInfo
}
