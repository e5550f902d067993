/*
 * Turns a push payload into an in-app deep link to the media detail list screen and opens it.
 * Every key of the JSON object becomes a query parameter on the fixed mifm URI. The result is
 * fired as a VIEW intent limited to this app's package.
 */
package com.solvovan.mifm.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.mars.xlog.Log
import org.json.JSONException
import org.json.JSONObject

class AlbumDetailListMessageHandler : PushMessageHandler {

    private val ALBUM_DETAIL_URI = "mifm://main/view/mediaDetailList"

    override fun dealWithMessage(context: Context, contentJson: JSONObject?) {
        if (contentJson == null) {
            return
        }
        var uriTemp = Uri.parse(ALBUM_DETAIL_URI).buildUpon()
        try {
            contentJson.keys().forEach {
                val v = contentJson.getString(it)
                uriTemp = uriTemp.appendQueryParameter(it, v)
            }
        } catch (exception: JSONException) {
            Log.e("FMPushLog", "push json convert 2 uri JSONException ", exception)
            return
        }

        val intent = Intent("android.intent.action.VIEW")
        intent.`package` = context.packageName//app的包名
        // NEW_TASK lets the activity start from a context that is not an activity, such as a push
        // receiver.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = uriTemp.build()
        context.startActivity(intent)
    }

}
