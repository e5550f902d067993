/*
 * Kodein provider function that builds a UserAccountManager from a Context, which it fetches
 * through UserAccountManagerContextToken under the tag given at construction.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.account.UserAccountManager

internal class UserAccountManagerFactory(private val appContextTag: String) : (Kodein) -> UserAccountManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.account.UserAccountManager
		= run {
		// The receiver must be a ProviderKodein, otherwise this cast throws ClassCastException
		// before the lookup.
		val appContext = (receiver as ProviderKodein).kodein.typed.instance(UserAccountManagerContextToken(), appContextTag) as Context
		        UserAccountManager(appContext)
	}
}
