package com.solvovan.mifm.push

import android.content.Context
import org.json.JSONObject

/**
 * 一类推送消息的处理（MessageDispatcher 按 pushType 选择）
 */
interface PushMessageHandler {
    fun dealWithMessage(context: Context, contentJson: JSONObject?)
}
