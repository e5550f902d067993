package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.jsondata.HistoryItem

/**
 * 播放历史
 */
class PlayHistoryEvent(val item: HistoryItem)
