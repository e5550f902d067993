package com.solvovan.mifm.events

/**
 * 已下载列表条目选中状态变化
 */
class DownloadedListItemCheckChangeEvent(val key: String, val isChecked: Boolean)
