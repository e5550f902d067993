package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.github.salomonbrys.kodein.ap
import com.solvovan.mifm.player.VideoProxySource

internal class VideoProxySourceFactory(private val appContextTag: String) : (Kodein) -> VideoProxySource {
	override fun invoke(receiver: Kodein)
			: com.solvovan.mifm.player.VideoProxySource
		= run {
		val appContext = (receiver as aa).kodein.a().c(VideoProxySourceContextToken() as ap<Any, Context>, appContextTag) as Context
		        VideoProxySource(appContext)
	}
}
