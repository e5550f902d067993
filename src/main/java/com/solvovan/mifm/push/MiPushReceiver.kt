/*
 * Receives Mi Push callbacks and forwards message content into the app's push dispatch path.
 * Pass-through messages and clicked notifications both go through dealMessage to
 * MessageDispatcher, while arrived notifications are ignored. Command results are logged and
 * tracked. A successful registration fetches MiPushManager from the application's Kodein container
 * and asks it to set the alias and accept time, and alias results update mAlias.
 */
package com.solvovan.mifm.push

import android.content.Context
import android.os.Build
import com.solvovan.mifm.MainApp
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiPushReceiver : PushMessageReceiver() {
    private var mAlias: String? = null
    private var mRegId: String? = null

    // 接收服务器透传消息。
    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage?) {
        dealMessage(context, message)
    }

    // 接收服务器推送的通知消息，用户点击后触发。
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage?) {
        dealMessage(context, message)
    }

    // 接收服务器推送的通知消息,用户手机接收时触发。
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
    }

    /**
     * 处理各种消息
     */
    fun dealMessage(context: Context, message: MiPushMessage?) {
        if (null == message) {
            // A null message is only logged, so nothing is dispatched.
            MiPushManager.log("got message, but pushMessage = null")
        } else {
            // 消息处理派发
            MessageDispatcher.dispatch(context, message.content)
            // The message is logged only after dispatch has returned.
            MiPushManager.log("got pushMessage:" + message + ".content")
        }
    }

    // 客户端发送请求的响应消息。
    override fun onCommandResult(context: Context, message: MiPushCommandMessage?) {
        MiPushManager.log("onCommandResult is called. " + message!!.toString())
        val command = message.getCommand()
        var cmdArg1: String? = null // 命令的第一个参数
        var cmdArg2: String? = null // 命令的第二个参数
        // Only the first two command arguments are read; missing ones leave cmdArg1 or cmdArg2
        // null.
        val arguments = message.getCommandArguments()
        if (arguments != null && arguments.size > 0) {
            cmdArg1 = arguments.get(0)
        }
        if (arguments != null && arguments.size > 1) {
            cmdArg2 = arguments.get(1)
        }
        if ("register" == command) { // 推送服务请求响应
            // A result code of 0 means the command succeeded; other codes are ignored here.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1
                // 注册成功后在同一个地方调用setAlias
                val appSelf = context.applicationContext as MainApp
                // The type token is needed because the Kodein lookup is keyed by the full generic
                // MiPushManager type.
                val manager = appSelf.kodein.typed.instance(MiPushReceiverTypeToken(), null)
                manager.setDefaultAliasAndAcceptTime(context)

                MiPushManager.log("regist success and go to set alias. ")
            }
        } else if ("set-alias" == command) { // 别名设置的返回结果
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1
                MiPushManager.log("set alias success. ")
            }
        } else if ("unset-alias" == command) { // 别名删除的返回结果
            if (message.getResultCode() == 0L) {
                // Unset-alias also stores its argument in mAlias, the same as set-alias does.
                mAlias = cmdArg1
                MiPushManager.log("unset alias success. ")
            }
        } else if ("subscribe-topic" == command) { // 设置标签的返回结果
            if (message.getResultCode() == 0L) {

            }
        } else if ("unsubscibe-topic" == command) { // 删除标签的返回结果
            if (message.getResultCode() == 0L) {

            }
        } else if ("accept-time" == command) { // 设置接收消息时间的返回结果
            if (message.getResultCode() == 0L) {
                // For accept-time the two arguments are the start and end of the receiving window.
                MiPushManager.log("set accept time is start:" + cmdArg1 + " end:" + cmdArg2)
            }
        }

    }

    // 客户端请求以前所需要的权限的响应消息。
    override fun onRequirePermissions(context: Context?, permissions: Array<out String>?) {
        // The default handling runs before the requested permissions are logged.
        super.onRequirePermissions(context, permissions)
        MiPushManager.log("onRequirePermissions is called. need permission" + arrayToString(permissions))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val targetSdkVersion = context!!.getApplicationInfo().targetSdkVersion
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
            }
        }
    }

    /**
     * 将字符串数组转换为字符串
     */
    fun arrayToString(strings: Array<out String>?): String {
        // The result always starts with a space. A null array returns just that space, and ["a",
        // "b"] gives " a b ".
        var str = " "
        if (null == strings) {
            return str
        }

        val builder = StringBuilder(str)
        val i = strings.size

        for (j in 0..i - 1) {
            builder.append(strings[j]).append(' ')
        }
        str = builder.toString()
        return str
    }
}
