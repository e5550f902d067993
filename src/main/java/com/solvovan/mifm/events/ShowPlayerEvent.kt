package com.solvovan.mifm.events

/**
 * Description:打开当前播放界面的通知事件
 */
class ShowPlayerEvent
