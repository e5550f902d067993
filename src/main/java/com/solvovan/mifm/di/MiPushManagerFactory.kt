package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.github.salomonbrys.kodein.ap
import com.solvovan.mifm.push.MiPushManager

internal class MiPushManagerFactory(private val appContextTag: String) : (Kodein) -> MiPushManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.push.MiPushManager
		= run {
		val appContext = (receiver as aa).kodein.a().c(MiPushManagerContextToken() as ap<Any, Context>, appContextTag) as Context
		        MiPushManager(appContext)
	}
}
