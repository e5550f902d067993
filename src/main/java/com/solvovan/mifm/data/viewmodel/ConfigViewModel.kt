/*
 * Holds launch configuration hooks whose bodies are all empty, so initConfig does nothing and
 * getTopPullImage always returns null.
 */
package com.solvovan.mifm.data.viewmodel

import android.content.Context

class ConfigViewModel(context: Context) : BaseViewModel(context) {

    val context = context

    fun initConfig() {
        observeLaunchConfig()
    }

    fun destroyConfig() {

    }

    private fun observeLaunchConfig() {
    }

    fun getTopPullImage(): String? {
        return null
    }
}
