package com.solvovan.mifm.player.manager.model

/**
 * 单集收听进度：progress 百分比（0-100），position 播放位置（毫秒）
 */
class ProgressRecord(var progress: Int = 0, var position: Int = 0)
