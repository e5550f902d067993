/*
 * Stand-in for limpoxe Fairy (com.limpoxe.fairy:FairyPlugin, not served on Maven Central):
 * com.limpoxe.fairy.core.PluginFilter, which tells which file names are plugins.
 */
package com.limpoxe.fairy.core

interface PluginFilter {
    fun accept(input: String): Boolean
}
