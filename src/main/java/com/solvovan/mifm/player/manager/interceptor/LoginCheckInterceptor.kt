/*
 * Stops paid chapters from playing without a logged-in user. Cached items always pass through. A
 * paid item with no logged-in user is recorded as a failed stat, sets MediaManager.needLogin,
 * stops playback, plays the vip clip and posts NeedLoginEvent instead of forwarding. Any other
 * item clears needLogin and is forwarded. UserAccountManager is resolved from the application
 * Kodein injected in init.
 */
package com.solvovan.mifm.player.manager.interceptor

import com.solvovan.mifm.events.NeedLoginEvent
import com.solvovan.mifm.util.app.EventBusUtils

import android.content.Context
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.R
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.pay.ChapterFeeType
import com.solvovan.mifm.player.manager.DefaultController
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.viewmodel.StatViewModel

class LoginCheckInterceptor(val context: Context,
                            val next: AudioPlayInterceptor,
                            val controller: DefaultController?) : KodeinInjected, AudioPlayInterceptor {
    override val injector = KodeinInjector()
    /**
     * Resolved only after inject runs in init, so it must not be read before construction
     * finishes.
     */
    private val userAccountManager: UserAccountManager by instance()
    init {
        inject(context.appKodein())
    }

    override fun processAudioInfo(album: AlbumInfo, item: PassageItem) {
        if (item.isCache) {
            next.processAudioInfo(album, item)
        } else if (item.fee_type == ChapterFeeType.fee.name && !userAccountManager.isUserLoggedIn()) {
            StatViewModel.statAv(item.statId, album.statId, item.cpName, album.type, "fail", "need pay")
            MediaManager.instance.needLogin = true
            // controller must be non-null on this path.
            controller!!.stopPlayback()
            controller.playRaw(R.raw.vip)
            EventBusUtils.postEvent(NeedLoginEvent())
        } else {
            MediaManager.instance.needLogin = false
            next.processAudioInfo(album, item)
        }
    }
}
