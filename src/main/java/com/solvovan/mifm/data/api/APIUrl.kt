package com.solvovan.mifm.data.api

import com.solvovan.mifm.EnvConfigModel
import com.solvovan.mifm.MainApp

object APIUrl {
    val ONLINE = "https://radio.example/"
    val TEST = "http://test.radio.example/"
    val PREVIEW = "http://preview.radio.example/"
    val INSIDE_TEST = "http://dev-server.example:9000/"
    var CUSTOM = ""

    val HOSTS: Array<String>
    val HOST_DESC: Array<String>
    /**
     * Builds a new EnvConfigModel on each access, so every read sees the current settings.
     */
    private val model get() = EnvConfigModel(MainApp.context)

    init {
        // Must run before HOSTS is built, because HOSTS keeps the value CUSTOM holds at that
        // moment.
        CUSTOM = model.customHost
        HOSTS = arrayOf(ONLINE, TEST, PREVIEW, INSIDE_TEST, CUSTOM)
        HOST_DESC = arrayOf("线上地址", "测试地址", "Preview地址", "内网测试地址", "自定义")
    }

    /**
     * Resolved on every read; an empty selected entry, such as an unset custom host, falls back to
     * ONLINE.
     */
    val BASE_URL: String
        get() = currentHost

    const val CUSTOM_INDEX = EnvConfigModel.CUSTOM_HOST_INDEX
    /** The host list, its custom entry read afresh from EnvConfigModel */
    val hosts: Array<String>
        get() = HOSTS.also { CUSTOM = model.customHost; it[CUSTOM_INDEX] = CUSTOM }
    val hostDescriptions: Array<String>
        get() = HOST_DESC
    val customUrl: String
        get() = hosts[CUSTOM_INDEX]
    /** The host the API requests go to (AuthInterceptor sends each request there) */
    val currentHost: String
        get() = hosts[model.hostIndex].takeIf { it.isNotEmpty() } ?: ONLINE

    fun isTest(): Boolean {
        // Reads HOSTS without refreshing it; the custom entry is whatever the hosts getter last
        // wrote.
        return (TEST == HOSTS[model.hostIndex]
                || INSIDE_TEST == HOSTS[model.hostIndex]
                || CUSTOM == HOSTS[model.hostIndex])
    }

    // The getter always returns the fixed agreement page, whatever was set
    var H5_AGREEMENT_USER: String = "http://radio.example/fm/contract_and.html"
        get() = "http://radio.example/fm/contract_and.html"
}
