package com.solvovan.mifm.cpplugin

/**
 * 插件任务返回的状态码
 */
enum class TaskPayloadState(val code: Int) {
    SUCCESS(0), FAILURE(1), CURRENT_USR_NEED_PURCHASE(2)
}
