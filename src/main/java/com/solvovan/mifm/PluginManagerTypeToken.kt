/*
 * Kodein type token naming PluginManager for typed instance lookups.
 */
package com.solvovan.mifm

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.cpplugin.PluginManager

class PluginManagerTypeToken : TypeReference<PluginManager>()
