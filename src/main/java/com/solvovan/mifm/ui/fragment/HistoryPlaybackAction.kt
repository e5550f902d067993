package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.player.manager.MediaManager
import rx.functions.Action1

class HistoryPlaybackAction(private val bundle: Bundle?) : Action1<List<HistoryItem>> {
    override fun call(historyItems: List<HistoryItem>?) {
        handleHistoryItems(historyItems)
    }

    fun handleHistoryItems(historyItems: List<HistoryItem>?) {
        // the last history item waits in the player; play starts it
        if (bundle == null && historyItems != null && historyItems.isNotEmpty()) {
            MediaManager.getInstance().initHistory(historyItems[0])
        }
    }

}
