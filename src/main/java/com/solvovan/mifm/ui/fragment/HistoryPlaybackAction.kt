package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.player.manager.queue.PlayerQueue
import rx.functions.Action1

class HistoryPlaybackAction(private val bundle: Bundle?) : Action1<List<HistoryItem>> {
    override fun call(historyItems: List<HistoryItem>?) {
        handleHistoryItems(historyItems)
    }

    fun handleHistoryItems(historyItems: List<HistoryItem>?) {
        if (bundle == null) {
            val passages = ArrayList<PassageItem>()
            passages.add(historyItems!![0].item!!)
            PlayerQueue.play(
                    historyItems[0].album,
                    historyItems[0].item,
                    passages,
                    0)
        }
    }

}
