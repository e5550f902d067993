package com.solvovan.mifm.plugin

/**
 * 插件返回的错误，code 为 TaskPayloadState.code 的字符串
 */
class PluginException(val code: String, msg: String = "plugin error: $code") : Exception(msg)
