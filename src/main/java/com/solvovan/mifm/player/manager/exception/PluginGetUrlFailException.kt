/*
 * Thrown with a code when a playlist offers no usable URL.
 */
package com.solvovan.mifm.player.manager.exception

/**
 * 获取播放列表URL, 如果播放列表中没有合适的URL 则抛次异常
 */
class PluginGetUrlFailException(val code: Int) :Throwable() {
    companion object {
        const val NO_URL = 0
    }
}
