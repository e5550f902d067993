package com.solvovan.mifm

import android.content.Context

// Playback switches (mobile-data consent, sleep timer) kept in SharedPreferences
open class PlaySwitchPrefs(context: Context, name: String = "play_switch") {
    private val sp = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean) = sp.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun getInt(key: String, def: Int) = sp.getInt(key, def)
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun getFloat(key: String, def: Float) = sp.getFloat(key, def)
    fun putFloat(key: String, value: Float) = sp.edit().putFloat(key, value).apply()
}
