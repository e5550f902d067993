package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.jsondata.common.CommonCache

/**
 * 已下载专辑点击，打开下载详情
 */
class DownloadedListItemClickEvent(val item: CommonCache)
