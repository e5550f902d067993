/*
 * Stores playback progress for one audio item within an album as a Sabres record with four named
 * fields. saveProgress builds and saves a new record, while updateProgress changes only duration
 * and position on a record the caller already holds, such as one found through getQuery.
 */
package com.solvovan.mifm.data.db

import com.sabres.SabresObject
import com.sabres.SabresQuery

class DbPlayProgress : SabresObject() {

    fun setAlbumId(albumId: String) {
        put(ALBUM_ID, albumId)
    }

    fun getAlbumId(): String {
        return getString(ALBUM_ID)
    }

    fun setAudioId(audioId: String) {
        put(AUDIO_ID, audioId)
    }

    fun getAudioId(): String {
        return getString(AUDIO_ID)
    }

    fun setCurrentPosition(position: Int) {
        put(CURRENT_POSITION, position)
    }

    fun getCurrentPosition(): Int {
        return getInt(CURRENT_POSITION)
    }

    fun setDuration(duration: Int) {
        put(DURATION, duration)
    }

    fun getDuration(): Int {
        return getInt(DURATION)
    }

    companion object {

        /**
         * These are the field keys used by put and the typed getters, so changing one means
         * records saved under the old key are no longer read back.
         */
        const val ALBUM_ID = "album_id"
        const val AUDIO_ID = "audio_id"
        const val CURRENT_POSITION = "cur_pos"
        const val DURATION = "duration"

        fun getQuery(): SabresQuery<DbPlayProgress> {
            return SabresQuery.getQuery(DbPlayProgress::class.java)
        }

        fun saveProgress(
            albumId: String,
            audioId: String,
            duration: Int,
            position: Int
        ) {
            // Each call builds a fresh object, so calling it twice for the same album and audio
            // adds a second record rather than replacing the first.
            DbPlayProgress().apply {
                setAlbumId(albumId)
                setAudioId(audioId)
                setDuration(duration)
                setCurrentPosition(position)
            }.saveInBackground()
        }

        fun updateProgress(
            duration: Int,
            position: Int,
            record: DbPlayProgress
        ) {
            // The album and audio ids already on the record are kept; only duration and position
            // are overwritten before saving.
            record.apply {
                setDuration(duration)
                setCurrentPosition(position)
            }.saveInBackground()
        }

        // Does nothing; records are not removed.
        fun deleteProgress(dbPlayProgress: DbPlayProgress) {
        }
    }
}
