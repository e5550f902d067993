/*
 * Builds bottom tab configuration from a bundled asset instead of a remote source. getTabInfo
 * delegates to mockTab, which reads tab.json as a UTF-8 string and parses it into a
 * BottomTabEntity with the shared TabJsonParser. It then applies RxSchedulers.asyncSchedulers. The
 * file is read only when the Observable is subscribed, and read or parse failures reach the
 * subscriber through onError.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context

import com.github.salomonbrys.kodein.KodeinInjected
import com.google.gson.Gson
import com.solvovan.mifm.data.models.jsondata.BottomTabEntity
import com.solvovan.mifm.schedule.RxSchedulers

import java.nio.charset.Charset

import org.json.JSONObject

import rx.Observable
import rx.functions.Func1

class TabDataViewModel(val context: Context) : BaseViewModel(context), KodeinInjected {

    fun getTabInfo(): Observable<BottomTabEntity?> {
        return mockTab()
    }

    fun mockTab(): Observable<BottomTabEntity?> {

        return getFromAssets("tab.json")
                .map(TabJsonParser.instance)
                .compose(RxSchedulers.asyncSchedulers())

    }

    fun getFromAssets(fileName: String): Observable<String> {

        return Observable.create(Observable.OnSubscribe<String> {
            try {
                val stream = context.resources.assets.open(fileName)
                // The buffer is sized from available() and filled by one read call, and use closes
                // the stream afterwards.
                val buffer = ByteArray(stream.available())
                stream.use { it.read(buffer) }
                val charset = Charset.forName("UTF-8")
                val s = String(buffer, charset)
                it.onNext(s)
                it.onCompleted()
            } catch (e: Exception) {
                // Asset-open or read failures are delivered to the subscriber instead of being
                // thrown to the caller.
                it.onError(e)
            }
        })

    }

    override fun release() {

    }

    private class TabJsonParser : Func1<String, BottomTabEntity> {

        companion object {
            /**
             * The parser holds no state, so one instance is shared by every map call.
             */
            val instance = TabJsonParser()
        }

        override fun call(input: String): BottomTabEntity? {
            return parseTabInfo(input)
        }

        fun parseTabInfo(input: String): BottomTabEntity? {

            // Passing through JSONObject first means malformed input throws JSONException inside
            // map, which RxJava turns into onError.
            val tabJson = JSONObject(input)

            return Gson().fromJson(tabJson.toString(), BottomTabEntity::class.java)
        }
    }


}
