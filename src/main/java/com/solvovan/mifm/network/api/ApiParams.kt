/*
 * Turns a parameter map into an OkHttp Request. The NETWORK_TYPE entry picks the method: a GET
 * puts the remaining entries in the query string. Any other case posts a body whose format follows
 * the mediaType entry: a url-encoded form for MEDIA_TYPE_URLENCODED, hand-built JSON otherwise.
 * Both control entries are kept out of POST bodies.
 */
package com.solvovan.mifm.network.api

import android.text.TextUtils
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.net.URLEncoder

object ApiParams {
    /**
     * Key and values of the method marker, which ApiClient.doRequest writes into the map as a
     * string, for example "2" for GET.
     */
    val NETWORK_TYPE = "network_type"
    val NETWORK_GET = 2
    val NETWORK_POST = 1
    private fun buildRequestBody(map: Map<String, String>?, mediaType: MediaType): RequestBody {
        return if (mediaType == ApiClient.MEDIA_TYPE_URLENCODED) {
            buildFormRequestBody(map)
        } else {
            buildJsonRequestBody(map, mediaType)
        }
    }

    private fun buildJsonRequestBody(map: Map<String, String>?, mediaType: MediaType): RequestBody {
        val jsonStrBuffer = StringBuffer("{")
        map?.let {
            if (it.isNotEmpty()) {
                for (entry in it) {
                    // Every value is quoted, so numbers arrive as JSON strings. For example, {a=1,
                    // network_type=1} builds {"a":"1",
                    if ("mediaType" != entry.key && ApiParams.NETWORK_TYPE != entry.key) {
                        jsonStrBuffer.append(JSONObject.quote(entry.key))
                                .append(":")
                                .append(JSONObject.quote(entry.value))
                                .append(",")
                    }
                }
            }
        }
        val paramsStr = jsonStrBuffer.toString()
        // This drops the trailing comma, so {"a":"1", becomes {"a":"1" before the brace is closed.
        // An empty or null map leaves only { and yields {}.
        val finalParamsStr = if (jsonStrBuffer.length > 1) {
            jsonStrBuffer.substring(0, jsonStrBuffer.length - 1)
        } else {
            paramsStr
        }
        val bodyStr = StringBuffer(finalParamsStr).append("}").toString()
        return RequestBody.create(mediaType, bodyStr)
    }

    private fun buildFormRequestBody(map: Map<String, String>?): RequestBody {
        val formDataStrBuffer = StringBuffer()
        map?.let {
            if (it.isNotEmpty()) {
                for (entry in it) {
                    if ("mediaType" != entry.key && ApiParams.NETWORK_TYPE != entry.key) {
                        // URLEncoder applies form encoding, so b=x y becomes b=x+y&.
                        formDataStrBuffer.append(URLEncoder.encode(entry.key, "UTF-8")).append("=").append(URLEncoder.encode(entry.value, "UTF-8")).append("&")
                    }
                }
            }
        }
        val paramsStr = formDataStrBuffer.toString()
        // This removes the final &. A map with no sendable entries gives an empty body.
        val finalParamsStr = if (formDataStrBuffer.length > 1) {
            formDataStrBuffer.substring(0, formDataStrBuffer.length - 1)
        } else {
            paramsStr
        }
        return RequestBody.create(ApiClient.MEDIA_TYPE_URLENCODED, finalParamsStr)
    }

    fun buildRequest(url: String, map: Map<String, String>?): Request {
        val request: Request
        // A null map or a missing marker falls through to POST.
        if (map != null && NETWORK_GET.toString() == map[NETWORK_TYPE]) {
            val builderUrl =
                    HttpUrl.parse(url)?.newBuilder() ?: throw IllegalArgumentException("unexpected url: " + url)
            for (entry in map.entries) {
                if (NETWORK_TYPE != entry.key) {
                    builderUrl.addQueryParameter(entry.key, entry.value)
                }
            }
            request = Request.Builder().get().url(builderUrl.build()).build()
        } else {
            val mediaTypeStr : String? = map?.get("mediaType")
            var mediaType: MediaType = ApiClient.MEDIA_TYPE_JSON
            // A non-empty string that MediaType.parse rejects fails the !! with an exception.
            if (!TextUtils.isEmpty(mediaTypeStr)) {
                mediaType = MediaType.parse(mediaTypeStr)!!
            }
            request = Request.Builder().post(buildRequestBody(map, mediaType)).url(url).build()
        }
        return request
    }
}
