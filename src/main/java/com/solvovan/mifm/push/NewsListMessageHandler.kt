package com.solvovan.mifm.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.json.JSONObject

/**
 * 打开头条 tab 的某个分类：mifm://main/view/headlines，推送内容的每一项作为 query 参数（如 tabId）
 */
class NewsListMessageHandler : PushMessageHandler {

    private val newsListUri = "mifm://main/view/headlines"

    override fun dealWithMessage(context: Context, contentJson: JSONObject?) {
        val builder = Uri.parse(newsListUri).buildUpon()
        contentJson?.keys()?.forEach { builder.appendQueryParameter(it, contentJson.optString(it)) }
        val intent = Intent(Intent.ACTION_VIEW, builder.build())
        intent.`package` = context.packageName
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
