package com.solvovan.mifm.socialize

import com.solvovan.mifm.socialize.share.NewShareInfo

/**
 * 分享成功的结果
 */
class ShareResult(val shareInfo: NewShareInfo?)
