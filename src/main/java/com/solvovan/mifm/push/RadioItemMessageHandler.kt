/*
 * Builds a deep link to the channel detail screen from a push payload and opens it with a view
 * intent limited to this app's own package.
 */
package com.solvovan.mifm.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.mars.xlog.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * Opens the radio channel detail page, passing every push content entry as a query parameter
 */
class RadioItemMessageHandler : PushMessageHandler {

    private val radioDetailUri: String = "mifm://main/view/channelDetail"

    override fun dealWithMessage(context: Context, contentJson: JSONObject?) {
        // A null payload opens nothing.
        contentJson?.let {
            var builder = Uri.parse(radioDetailUri).buildUpon()
            try {
                val keys = contentJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    builder = builder.appendQueryParameter(key, contentJson.getString(key))
                }
            } catch (e: JSONException) {
                Log.e("FMPushLog", "push json convert 2 uri JSONException ", e)
                // If any value cannot be read, the whole push is dropped instead of opening a
                // partial link.
                return
            }
            val mainIntent = Intent(Intent.ACTION_VIEW)
            mainIntent.`package` = context.packageName
            // Required because the context passed in need not be an activity.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mainIntent.data = builder.build()
            context.startActivity(mainIntent)
        }
    }
}
