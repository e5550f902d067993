package com.solvovan.mifm.socialize.exceptions

/**
 * 用户取消授权（登录）
 */
class AuthCancelException(msg: String = "auth cancel") : Exception(msg)
