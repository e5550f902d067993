/*
 * Kodein provider function that creates a MiPushManager, passing it the Context bound under the
 * tag given at construction.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.push.MiPushManager

internal class MiPushManagerFactory(private val appContextTag: String) : (Kodein) -> MiPushManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.push.MiPushManager
		= run {
		// A receiver of any other Kodein kind than ProviderKodein makes this cast throw
		// ClassCastException.
		val appContext = (receiver as ProviderKodein).kodein.typed.instance(MiPushManagerContextToken(), appContextTag) as Context
		        MiPushManager(appContext)
	}
}
