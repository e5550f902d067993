package com.solvovan.mifm.account

import android.content.Context

/**
 * 已登录账号的本地缓存（SharedPreferences）
 */
class AccountInfoCache(context: Context) {

    private val prefs = context.getSharedPreferences("account_info", Context.MODE_PRIVATE)

    fun loadAccountInfo(): AccountInfo? {
        val userId = prefs.getString("user_id", null) ?: return null
        return AccountInfo(userId, prefs.getString("access_token", "") ?: "")
    }

    fun saveAccountInfo(accountInfo: AccountInfo): AccountInfo {
        prefs.edit().putString("user_id", accountInfo.userId).putString("access_token", accountInfo.accessToken).apply()
        return accountInfo
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
