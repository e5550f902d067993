/*
 * Stand-in for limpoxe Fairy (com.limpoxe.fairy:FairyPlugin, not served on Maven Central):
 * com.limpoxe.fairy.core.PluginLoader, which loads an installed plugin. Asked by a plugin's name (as the server's
 * plugin list names it), it hands back the plugin's PayloadDispatcher: every CP plugin here is the stand-in
 * android.compact.plugin.StandInCpPlugin.
 */
package com.limpoxe.fairy.core

import android.compact.impl.PayloadDispatcher
import android.compact.plugin.StandInCpPlugin

object PluginLoader {
    @JvmStatic
    fun loadPlugin(pluginId: String): PayloadDispatcher = StandInCpPlugin()
}
