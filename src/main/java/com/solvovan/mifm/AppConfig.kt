package com.solvovan.mifm

/**
 * 应用常量
 */
object AppConfig {
    /** 连按两次返回键的最大间隔（毫秒） */
    const val keyBackInterval = 2000L

    object CommonParams {
        private const val FIRST_PAGE = 1

        fun firstPageNo(): Int = FIRST_PAGE

        fun firstPage(): Int = FIRST_PAGE
    }
}
