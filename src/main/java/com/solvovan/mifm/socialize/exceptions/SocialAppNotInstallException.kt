package com.solvovan.mifm.socialize.exceptions

/**
 * 分享 / 登录所需的应用未安装
 */
class SocialAppNotInstallException(msg: String? = null) : Exception(msg)
