package com.solvovan.mifm

import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.account.AccountInfo
import com.solvovan.mifm.account.UserAccountUpdateListener
import com.solvovan.mifm.events.UserAccountUpdateEvent
import com.solvovan.mifm.network.device.SessionSync

/**
 * 帐号变化时同步网络会话参数，并通知各页面 (UserAccountUpdateEvent)
 */
class SubscribeAccountListener : UserAccountUpdateListener {
    override fun onAccountUpdated(accountInfo: AccountInfo?) {
        SessionSync.sync(accountInfo?.userId, accountInfo?.accessToken)
        RxBus.get().post(UserAccountUpdateEvent(accountInfo))
    }
}
