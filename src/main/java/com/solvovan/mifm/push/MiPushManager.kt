package com.solvovan.mifm.push

import android.content.Context
import android.provider.Settings
import com.xiaomi.mipush.sdk.MiPushClient
import log.util.Logger

/**
 * 小米推送：启动时注册，注册成功后（MiPushReceiver）设置默认别名（设备 id）和全天接收
 */
class MiPushManager(private val appContext: Context) {

    fun register() {
        MiPushClient.registerPush(appContext, APP_ID, APP_KEY)
    }

    fun setDefaultAliasAndAcceptTime(context: Context) {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "default"
        MiPushClient.setAlias(context, deviceId, null)
        MiPushClient.setAcceptTime(context, 0, 0, 23, 59, null)
    }

    companion object {
        private const val TAG = "FMPushLog"
        private const val APP_ID = "2882303761517000000"
        private const val APP_KEY = "5000000000000"

        @JvmStatic
        fun log(msg: String) {
            Logger.info("$TAG $msg")
        }
    }
}
