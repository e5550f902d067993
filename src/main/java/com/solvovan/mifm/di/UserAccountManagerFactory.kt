package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.github.salomonbrys.kodein.ap
import com.solvovan.mifm.account.UserAccountManager

internal class UserAccountManagerFactory(private val appContextTag: String) : (Kodein) -> UserAccountManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.account.UserAccountManager
		= run {
		val appContext = (receiver as aa).kodein.a().c(UserAccountManagerContextToken() as ap<Any, Context>, appContextTag) as Context
		        UserAccountManager(appContext)
	}
}
