/*
 * Wraps a shared OkHttpClient in RxJava Observables that each emit one parsed JSONObject. The
 * public methods either hand doRequest a ready Request or a parameter map, which doRequest tags
 * with the GET or POST marker and turns into a Request through ApiParams.buildRequest. Nothing is
 * sent until subscription. handleResponseCode checks the body's code first, so listed error codes
 * reach the subscriber as exceptions instead of data.
 */
package com.solvovan.mifm.network.api

import android.content.Context
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.exception.Exception1001
import com.solvovan.mifm.exception.Exception214
import com.solvovan.mifm.exception.HttpException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import rx.Observable
import rx.Subscriber

/**
 * ApiClient的工作已经使用Retrofit替代
 *
 * 此处的代码作为没有办法使用Retrofit的时候使用
 */
@Deprecated("ApiClient不建议在新功能中使用", ReplaceWith("Retrofit"))
open class ApiClient(private val mContext: Context) {

    private val okHttpClient: OkHttpClient

    init {
        val kodein = (mContext.applicationContext as MainApp).kodein
        // The application context must be a MainApp. The client comes from its Kodein container,
        // and the TypeReference subclass keeps the generic OkHttpClient type for the lookup.
        okHttpClient = kodein.kodein.typed.instance(OkHttpClientTypeToken(), null)
    }


    companion object {
        /**
         * ApiParams compares against MEDIA_TYPE_URLENCODED to choose a form body; any other type
         * gets a JSON body.
         */
        val MEDIA_TYPE_JSON: MediaType = MediaType.parse("application/json; charset=utf-8")!!
        val MEDIA_TYPE_URLENCODED: MediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")!!
        val MEDIA_TYPE_FORM_DATA: MediaType = MediaType.parse("multipart/form-data; charset=utf-8")!!
    }

    class OkHttpClientTypeToken : TypeReference<OkHttpClient>()

    fun doGetRequest(url: String, paramsMap: MutableMap<String, String> = mutableMapOf(), sign: Boolean = false): Observable<JSONObject> {
        return doRequest(url, paramsMap, null, ApiParams.NETWORK_GET, sign)
    }

    fun doPostRequest(url: String, paramsMap: MutableMap<String, String>, mediaType: MediaType, sign: Boolean = false): Observable<JSONObject> {
        // The media type travels inside the caller's own map under the key mediaType, so that map
        // is modified. buildRequest reads this entry and the body builders leave it out.
        paramsMap["mediaType"] = mediaType.toString()
        return doRequest(url, paramsMap, null, ApiParams.NETWORK_POST, sign)
    }

    fun doPostRequest(url: String, requestBody: RequestBody, sign: Boolean = false): Observable<JSONObject> {
        return doRequest(url, null, Request.Builder().url(url).post(requestBody).build(), ApiParams.NETWORK_POST, sign)
    }

    fun doPostJsonRequest(url: String, paramsStr: String, sign: Boolean = false): Observable<JSONObject> {
        val requestBody = RequestBody.create(MEDIA_TYPE_JSON, paramsStr)
        return doRequest(url, null, Request.Builder().url(url).post(requestBody).build(),
                ApiParams.NETWORK_POST, sign)
    }

    private fun doRequest(url: String,
                          paramsMap: MutableMap<String, String>?,
                          request: Request?,
                          requestType: Int,
                          sign: Boolean = false
    ): Observable<JSONObject> {
        return Observable.create(object : Observable.OnSubscribe<JSONObject> {
            override fun call(subscriber: Subscriber<in JSONObject>) {
                try {
                    // This runs on each subscription, so resubscribing re-tags the same map.
                    // buildRequest sends a GET only when this entry equals NETWORK_GET as a
                    // string.
                    paramsMap?.put(ApiParams.NETWORK_TYPE, requestType.toString())
                    // A prebuilt request wins. Otherwise the map is non-null on every public path
                    // that passes a null request.
                    var finalRequest = request ?: ApiParams.buildRequest(url, paramsMap!!)
                    if (sign) {
                        finalRequest = finalRequest.newBuilder().addHeader("Signature", "true").build()
                    }
                    // The callbacks run on OkHttp's threads, so the subscriber receives its events
                    // off the subscribing thread.
                    okHttpClient.newCall(finalRequest).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            subscriber.onError(e)
                        }

                        override fun onResponse(call: Call, response: Response) {
                            try {
                                if (!handleResponseCode(response, subscriber)) {
                                    // This is reached only when handleResponseCode has not already
                                    // sent an error. A body that is not JSON throws here and ends
                                    // in onError.
                                    subscriber.onNext(JSONObject(response.body()?.string()))
                                    subscriber.onCompleted()
                                }

                            } catch (e: Exception) {
                                subscriber.onError(e)
                            } finally {
                                // Closing in finally frees the connection whether parsing
                                // succeeded or threw.
                                response.close()
                            }
                        }
                    })
                } catch (e: Exception) {
                    subscriber.onError(e)
                }

            }
        })
    }

    // Returning false passes the response on to the subscriber.
    // Error codes in the body (214: bad data, 1001: busy) end in their exception; HTTP 401 is ErrorHandleInterceptor's.
    private fun handleResponseCode(response: Response, subscriber: Subscriber<in JSONObject>): Boolean {
        // peekBody copies the body without consuming it, so body().string() can still read it
        // later. A non-JSON body throws from JSONObject, and the caller's try catches it.
        val body = response.peekBody(Long.MAX_VALUE).string()
        val error: HttpException = when (JSONObject(body).optInt("code")) {
            214 -> Exception214(mContext, body)
            1001 -> Exception1001(mContext)
            else -> return false
        }
        subscriber.onError(error)
        return true
    }
}
