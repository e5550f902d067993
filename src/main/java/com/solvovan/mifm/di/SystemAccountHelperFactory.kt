/*
 * Kodein provider function that builds a SystemAccountHelper from a Context, which it fetches
 * through SystemAccountHelperContextToken under the tag given at construction.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.account.SystemAccountHelper

internal class SystemAccountHelperFactory(private val appContextTag: String) : (Kodein) -> SystemAccountHelper {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.account.SystemAccountHelper
		= run {
		// The receiver must be a ProviderKodein, otherwise this cast throws ClassCastException
		// before the lookup.
		val appContext = (receiver as ProviderKodein).kodein.typed.instance(SystemAccountHelperContextToken(), appContextTag) as Context
		        SystemAccountHelper(appContext)
	}
}
