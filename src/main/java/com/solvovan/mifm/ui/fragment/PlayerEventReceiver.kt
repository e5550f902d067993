package com.solvovan.mifm.ui.fragment

import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.events.NetAlertEvent
import com.solvovan.mifm.events.ShowNetAlertEvent
import com.solvovan.mifm.events.ShowPlayerEvent
import com.solvovan.mifm.showNetAlert
import me.yokeyword.fragmentation.ISupportFragment

/**
 * The main screen's receiver of the player's events (ContentFragment registers it on RxBus):
 * opens the player screen, asks before playing over mobile data.
 */
class PlayerEventReceiver(private val host: ContentFragment) {
    @Subscribe
    fun onShowPlayer(event: ShowPlayerEvent) {
        val fragment = AudioPlayFragment.newInstance()
        host.findChildFragment(TabHostFragment::class.java)?.start(fragment, ISupportFragment.SINGLETASK) ?: host.start(fragment, ISupportFragment.SINGLETASK)
    }

    @Subscribe
    fun onNetAlert(event: NetAlertEvent) = showNetAlert(host.context)

    @Subscribe
    fun onShowNetAlert(event: ShowNetAlertEvent) = showNetAlert(host.context)
}
