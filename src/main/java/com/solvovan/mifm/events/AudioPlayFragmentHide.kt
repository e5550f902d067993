package com.solvovan.mifm.events

/**
 * 音频播放页已隐藏事件
 */
class AudioPlayFragmentHide
