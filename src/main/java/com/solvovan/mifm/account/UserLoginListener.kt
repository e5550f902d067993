package com.solvovan.mifm.account

/**
 * 登录结果监听
 */
interface UserLoginListener {
    fun onLoginSuccess()

    fun onLoginFailure() {}
}
