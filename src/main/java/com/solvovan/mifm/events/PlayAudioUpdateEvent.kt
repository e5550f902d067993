package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.AudioInfo

/**
 * 更换音频事件
 */
data class PlayAudioUpdateEvent(val audioInfo: AudioInfo)
