/*
 * Callback for a changed user account, whose info may be null.
 */
package com.solvovan.mifm.account

/**
 * 用户账户更新的监听接口
 */
interface UserAccountUpdateListener {
    fun onAccountUpdated(accountInfo: AccountInfo?)
}
