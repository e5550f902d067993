package com.solvovan.mifm

import android.content.Context

// App settings (play speed) kept in SharedPreferences
class AppPreferences(context: Context) : PlaySwitchPrefs(context, "app_prefs")
