/*
 * Kodein provider function that builds a PluginManager from the Context bound under the tag given
 * at construction.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.cpplugin.PluginManager

internal class PluginManagerFactory(private val appContextTag: String) : (Kodein) -> PluginManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.cpplugin.PluginManager
		= run {
		// The receiver must be a ProviderKodein, otherwise this cast throws ClassCastException
		// before any lookup happens.
		val appContext = (receiver as ProviderKodein).kodein.typed.instance(PluginManagerContextToken(), appContextTag) as Context
		        PluginManager(appContext)
	}
}
