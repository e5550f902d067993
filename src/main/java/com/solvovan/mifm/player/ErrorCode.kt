package com.solvovan.mifm.player

/**
 * 统一的播放错误码（见 ErrorCodeMapper）
 */
enum class ErrorCode {
    UNKNOWN, NETWORK, IO, TIMEOUT, UNSUPPORTED, SERVER_DIED
}
