package com.solvovan.mifm.download.support

/**
 * 缓存任务被中断的原因
 */
enum class InterruptReason {
    REMOVE_DATA
}
