/*
 * Kodein provider function that builds an OrientationManager from a Context, which it fetches
 * through OrientationManagerContextToken under the tag given at construction.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.manager.OrientationManager

internal class OrientationManagerFactory(private val appContextTag: String) : (Kodein) -> OrientationManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.manager.OrientationManager
		= run {
		// The receiver must be a ProviderKodein, otherwise this cast throws ClassCastException
		// before the lookup.
		val appContext = (receiver as ProviderKodein).kodein.typed.instance(OrientationManagerContextToken(), appContextTag) as Context
		        OrientationManager(appContext)
	}
}
