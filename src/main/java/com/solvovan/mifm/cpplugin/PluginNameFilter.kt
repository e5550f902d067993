/*
 * Accepts only names ending in ".plugin"; the check is case-sensitive.
 */
package com.solvovan.mifm.cpplugin

import com.limpoxe.fairy.core.PluginFilter

internal object PluginNameFilter : PluginFilter {
    override fun accept(input: String): Boolean {
        return input.endsWith(".plugin")
    }
}
