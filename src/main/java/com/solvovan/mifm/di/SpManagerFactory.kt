/*
 * Kodein provider function that creates a PlaySwitchPrefs, passing it the Context bound under the
 * tag given at construction.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.PlaySwitchPrefs

internal class SpManagerFactory(private val appContextTag: String) : (Kodein) -> PlaySwitchPrefs {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.PlaySwitchPrefs
		= run {
		// A receiver of any other Kodein kind than ProviderKodein makes this cast throw
		// ClassCastException.
		val appContext = (receiver as ProviderKodein).kodein.typed.instance(SpManagerContextToken(), appContextTag) as Context
		        PlaySwitchPrefs(appContext)
	}
}
