package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.jsondata.MediaDetailData

/**
 * 分享详情页事件
 */
class ShareDetailEvent(val data: MediaDetailData)
