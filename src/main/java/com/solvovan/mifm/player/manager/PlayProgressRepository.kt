package com.solvovan.mifm.player.manager

import com.solvovan.mifm.data.db.DbPlayProgress
import com.solvovan.mifm.player.manager.model.ProgressRecord
import rx.Observable

// Listening progress per track (DbPlayProgress), read back as progress records of an album or news tab
class PlayProgressRepository private constructor() {

    fun saveProgress(albumId: String, itemId: String, index: Int, position: Int) {
        val duration = MediaManager.getInstance().controller.duration()
        val row = DbPlayProgress.getQuery().whereEqualTo(DbPlayProgress.ALBUM_ID, albumId)
                .whereEqualTo(DbPlayProgress.AUDIO_ID, itemId).find().firstOrNull()
        if (row == null) DbPlayProgress.saveProgress(albumId, itemId, duration, position)
        else DbPlayProgress.updateProgress(if (duration > 0) duration else row.getDuration(), position, row)
    }

    fun getProgressRecords(albumId: String): Observable<Map<String, ProgressRecord>> = Observable.fromCallable {
        DbPlayProgress.getQuery().whereEqualTo(DbPlayProgress.ALBUM_ID, albumId).find().associate {
            val d = it.getDuration()
            it.getAudioId() to ProgressRecord(if (d > 0) it.getCurrentPosition() * 100 / d else 0, it.getCurrentPosition())
        }
    }

    companion object {
        private val instance = PlayProgressRepository()
        fun getInstance() = instance
    }
}
