package com.solvovan.mifm.exception

/**
 * 服务端返回的错误码
 */
abstract class HttpException(msg: String) : RuntimeException(msg) {

    abstract fun getCode(): Int
}
