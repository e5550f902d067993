package com.solvovan.mifm.socialize.exceptions

import com.solvovan.mifm.socialize.share.NewShareInfo

/**
 * 用户取消分享
 */
class ShareCancelException(val shareInfo: NewShareInfo?, msg: String = "share cancel") : Exception(msg)
