package com.solvovan.mifm.network.converter

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 放在 Gson 之前的转换: org.json.JSONObject 的应答按 JSON 文本解析, String 的请求体原样以 text/plain 发出
 */
object ApiServiceProvider {
    private val TEXT = MediaType.parse("text/plain; charset=utf-8")

    val converterFactory: Converter.Factory = object : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
                if (type == JSONObject::class.java) Converter<ResponseBody, JSONObject> { JSONObject(it.string()) } else null

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>,
                                          retrofit: Retrofit): Converter<*, RequestBody>? =
                if (type == String::class.java) Converter<String, RequestBody> { RequestBody.create(TEXT, it) } else null
    }
}
