/*
 * Routes a raw push string to the handler that matches its pushType field. The string is parsed as
 * JSON, pushType selects one of four handlers, and the nested data object is passed on. Unknown
 * types go to FallbackMessageHandler. A new handler is created for each message, so no state is
 * shared between dispatches.
 */
package com.solvovan.mifm.push

import android.content.Context
import org.json.JSONException
import org.json.JSONObject

class MessageDispatcher {

    companion object {
        private val JSON_PUSH_TYPE_KEY = "pushType"
        private val JSON_PUSH_DATA_KEY = "data"
        private val TYPE_VALUE_ALBUM_DETAIL = "albumDetail" // 专辑详情推送
        private val TYPE_VALUE_ALBUM_ITEM = "albumDetailListItem"
        private val TYPE_VALUE_RADIO_ITEM = "radioItem"
        private val TYPE_VALUE_NEWS_LIST = "newsList"

        fun dispatch(context: Context, content: String) {
            var type: String?
            var data: JSONObject?
            try {
                val contentJSON = JSONObject(content)
                type = contentJSON.getString(JSON_PUSH_TYPE_KEY)
                data = contentJSON.getJSONObject(JSON_PUSH_DATA_KEY)
            } catch (exception: JSONException) {
                exception.printStackTrace()
                type = null
                data = null
            }
            run {
                val messageHandler: PushMessageHandler = when (type) {
                    TYPE_VALUE_ALBUM_DETAIL -> AlbumDetailMessageHandler()
                    TYPE_VALUE_RADIO_ITEM -> RadioItemMessageHandler()
                    TYPE_VALUE_ALBUM_ITEM -> AlbumDetailListMessageHandler()
                    TYPE_VALUE_NEWS_LIST -> NewsListMessageHandler()
                    else -> FallbackMessageHandler()
                }
                messageHandler.dealWithMessage(context, data)
            }
        }
    }

}
