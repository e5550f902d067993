package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.github.salomonbrys.kodein.ap
import com.solvovan.mifm.PlaySwitchPrefs

internal class SpManagerFactory(private val appContextTag: String) : (Kodein) -> PlaySwitchPrefs {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.PlaySwitchPrefs
		= run {
		val appContext = (receiver as aa).kodein.a().c(SpManagerContextToken() as ap<Any, Context>, appContextTag) as Context
		        PlaySwitchPrefs(appContext)
	}
}
