package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.github.salomonbrys.kodein.ap
import com.solvovan.mifm.cpplugin.PluginManager

internal class PluginManagerFactory(private val appContextTag: String) : (Kodein) -> PluginManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.cpplugin.PluginManager
		= run {
		val appContext = (receiver as aa).kodein.a().c(PluginManagerContextToken() as ap<Any, Context>, appContextTag) as Context
		        PluginManager(appContext)
	}
}
