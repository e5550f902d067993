package com.solvovan.mifm.socialize.exceptions

import com.solvovan.mifm.socialize.share.NewShareInfo

/**
 * 分享失败，errorInfo 为失败的分享内容
 */
class ShareErrorException(val errorInfo: NewShareInfo?, msg: String = "share error") : Exception(msg)
