package com.solvovan.mifm.push

import android.content.Context
import android.content.Intent
import org.json.JSONObject

/**
 * 未知类型的推送：打开 App
 */
class FallbackMessageHandler : PushMessageHandler {
    override fun dealWithMessage(context: Context, contentJson: JSONObject?) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
