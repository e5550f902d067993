package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.github.salomonbrys.kodein.ap
import com.solvovan.mifm.account.SystemAccountHelper

internal class SystemAccountHelperFactory(private val appContextTag: String) : (Kodein) -> SystemAccountHelper {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.account.SystemAccountHelper
		= run {
		val appContext = (receiver as aa).kodein.a().c(SystemAccountHelperContextToken() as ap<Any, Context>, appContextTag) as Context
		        SystemAccountHelper(appContext)
	}
}
