package com.solvovan.mifm.events

/**
 * 刷新音频播放页actionBar事件
 */
class RefreshAudioPlayActionBarEvent
