/*
 * Extends the bridge library's native component provider so bridge code can get the social
 * manager, HTTP client and share helper, and start Wx auth.
 */
package com.solvovan.mifm.jsbridge

import com.solvovan.mifm.share.ShareHelper
import com.solvovan.mifm.network.api.ApiClient
import com.solvovan.mifm.socialize.SocializeManager
import me.yamlee.jsbridge.NativeComponentProvider

interface ComponentProvider : NativeComponentProvider {
    fun provideSocialManager(): SocializeManager
    fun provideHttpClient(): ApiClient
    fun provideShareHelper(): ShareHelper
    fun startWxAuth()
}
