/*
 * Turns a player's raw what and extra integers into one ErrorCode.
 */
package com.solvovan.mifm.player

interface ErrorCodeMapper {
    /**
     * 不同播放器返回的错误码不同, 需要映射为统一的错误码.
     */
    fun map(what: Int, extra: Int): ErrorCode
}
