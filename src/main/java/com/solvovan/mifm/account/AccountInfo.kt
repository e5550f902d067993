package com.solvovan.mifm.account

/**
 * 已登录用户的账号信息
 */
class AccountInfo(var userId: String = "", var accessToken: String = "")
