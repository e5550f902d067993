package com.solvovan.mifm.download.support

/**
 * 可变的字节数（下载进度 / 文件大小）
 */
class Size(private var value: Long = 0L) {
    fun set(value: Long) {
        this.value = value
    }

    fun get(): Long = value
}
