/*
 * Kodein provider function that builds a VideoProxySource from the Context bound under the tag
 * given at construction.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.player.VideoProxySource

internal class VideoProxySourceFactory(private val appContextTag: String) : (Kodein) -> VideoProxySource {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.player.VideoProxySource
		= run {
		// The receiver must be a ProviderKodein, otherwise this cast throws ClassCastException
		// before any lookup happens.
		val appContext = (receiver as ProviderKodein).kodein.typed.instance(VideoProxySourceContextToken(), appContextTag) as Context
		        VideoProxySource(appContext)
	}
}
