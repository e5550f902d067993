package com.solvovan.mifm.events

/**
 * Description:下载列表item多选事件
 */
class DownloadingListItemCheckChangeEvent(val checked:Boolean,val audioKey:String)
