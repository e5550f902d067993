/*
 * Kodein provider function that builds an AudioCacheManager from the Context bound under the tag
 * given at construction.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.cache.AudioCacheManager

internal class AudioCacheManagerFactory(private val appContextTag: String) : (Kodein) -> AudioCacheManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.cache.AudioCacheManager
		= run {
		// The receiver must be a ProviderKodein, otherwise this cast throws ClassCastException
		// before any lookup happens.
		val appContext = (receiver as ProviderKodein).kodein.typed.instance(AudioCacheManagerContextToken(), appContextTag) as Context
		        AudioCacheManager(appContext)
	}
}
