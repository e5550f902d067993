package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.github.salomonbrys.kodein.ap
import com.solvovan.mifm.manager.OrientationManager

internal class OrientationManagerFactory(private val appContextTag: String) : (Kodein) -> OrientationManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.manager.OrientationManager
		= run {
		val appContext = (receiver as aa).kodein.a().c(OrientationManagerContextToken() as ap<Any, Context>, appContextTag) as Context
		        OrientationManager(appContext)
	}
}
