package com.solvovan.mifm.events

/**
 * Description描述：专辑详情点击缓存更新
 */
class ClickCacheAudioItem(val position: Int)
