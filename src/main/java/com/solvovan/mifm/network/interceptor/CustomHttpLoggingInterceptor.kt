package com.solvovan.mifm.network.interceptor

import log.util.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * 打印请求与应答到日志: BASIC 为请求行与状态, HEADERS 加头, BODY 加文本的请求体和应答体
 */
class CustomHttpLoggingInterceptor : Interceptor {
    enum class Level { NONE, BASIC, HEADERS, BODY }

    var level = Level.NONE

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        val start = System.nanoTime()
        var out = "--> ${request.method()} ${request.url()}"
        if (level >= Level.HEADERS) out += "\n${request.headers()}"
        val body = request.body()
        if (level == Level.BODY && body != null && body.contentType()?.type() != "multipart") {
            out += "\n" + Buffer().also { body.writeTo(it) }.readUtf8()
        }
        Logger.d(out)
        val response = chain.proceed(request)
        out = "<-- ${response.code()} ${request.url()} (${(System.nanoTime() - start) / 1000000}ms)"
        if (level >= Level.HEADERS) out += "\n${response.headers()}"
        val type = response.body()?.contentType()
        if (level == Level.BODY && (type == null || type.type() == "text" || type.subtype() == "json")) {
            out += "\n" + response.peekBody(64 * 1024).string()
        }
        Logger.d(out)
        return response
    }
}
