package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.github.salomonbrys.kodein.ap
import com.solvovan.mifm.cache.AudioCacheManager

internal class AudioCacheManagerFactory(private val appContextTag: String) : (Kodein) -> AudioCacheManager {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.cache.AudioCacheManager
		= run {
		val appContext = (receiver as aa).kodein.a().c(AudioCacheManagerContextToken() as ap<Any, Context>, appContextTag) as Context
		        AudioCacheManager(appContext)
	}
}
