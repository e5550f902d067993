package com.solvovan.mifm.player

import android.content.Context

// The app's media source (Kodein singleton): streams play from their own URLs, no local caching proxy
class VideoProxySource(val context: Context) {
    fun getProxyUrl(url: String) = url
}
