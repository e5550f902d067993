/*
 * Stores download tasks in SQLite as album rows, each holding its album info as JSON, and audio
 * rows linked to an album through album_id, each holding its passage item as JSON. Reads rebuild
 * TasksAlbumModel objects with their audio models attached through a second query per album.
 * addTask writes both levels but creates the album row only once. All methods share the one
 * writable database opened at construction, and the table names come from the companion object
 * that TasksDBOpenHelper also uses when it creates the tables.
 */
package com.solvovan.mifm.download

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.util.JsonHelper

class TasksDBManager(val context: Context) {

    /**
     * Opened as soon as the manager is built, so TasksDBOpenHelper creates or upgrades the schema
     * at that moment.
     */
    var db: SQLiteDatabase = TasksDBOpenHelper(context).writableDatabase

    /**
     * Keys are album ids as strings, and the LinkedHashMap keeps the query order, so iteration
     * yields the album with the newest create_time first.
     */
    fun getAllTasks(): HashMap<String, TasksAlbumModel> {
        val map = LinkedHashMap<String, TasksAlbumModel>()

        db.rawQuery("SELECT * FROM $ALBUM_TABLE_NAME ORDER BY create_time DESC", null).use { c ->
            if (c.moveToFirst()) {
                do {
                    parseAlbumData(c, map)
                } while (c.moveToNext())
            }
        }
        return map
    }

    /**
     * Keys by the numeric row id turned into a string, so callers of getAllTasks look albums up by
     * that text form.
     */
    private fun parseAlbumData(c: Cursor, map: HashMap<String, TasksAlbumModel>) {
        val albumModel = parseAlbumData(c)
        map.put(albumModel.id.toString(), albumModel)
    }

    /**
     * Reads the album row at the cursor's current position, then runs one more query to fill its
     * audioMap, so each album costs an extra query.
     */
    private fun parseAlbumData(c: Cursor): TasksAlbumModel {
        val albumModel = TasksAlbumModel()
        albumModel.id = c.getInt(c.getColumnIndex("id"))
        albumModel.albumInfo = JsonHelper.getInstance().fromJson(c.getString(c.getColumnIndex("album_info")), AlbumInfo::class.java)
        albumModel.createTime = c.getLong(c.getColumnIndex("create_time"))
        parseAudioData(albumModel)
        return albumModel
    }

    /**
     * Audio rows are matched against albumInfo's id, not the album row's own id column, so the two
     * values must agree for any audio to be found.
     */
    private fun parseAudioData(albumModel: TasksAlbumModel) {
        // Rows come sorted by id descending; walking backwards from the last row adds them in ascending id order
        db.rawQuery("SELECT * FROM $AUDIO_TABLE_NAME WHERE album_id=? ORDER BY id DESC", arrayOf(albumModel.albumInfo?.id)).use { c ->
            if (c.moveToLast()) {
                do {
                    val audioModel = parseAudioModel(c)
                    albumModel.audioMap.put(audioModel.id.toString(), audioModel)
                } while (c.moveToPrevious())
            }
        }
    }

    /**
     * Maps the audio row at the cursor's current position back to a model, parsing the
     * passage_item column as JSON into a PassageItem.
     */
    private fun parseAudioModel(c: Cursor): TasksAudioModel {
        val audioModel = TasksAudioModel()
        audioModel.id = c.getInt(c.getColumnIndex("id"))
        audioModel.downloadId = c.getInt(c.getColumnIndex("download_id"))
        audioModel.albumId = c.getInt(c.getColumnIndex("album_id"))
        audioModel.fileSize = c.getLong(c.getColumnIndex("file_size"))
        audioModel.createTime = c.getLong(c.getColumnIndex("create_time"))
        audioModel.path = c.getString(c.getColumnIndex("path"))
        audioModel.passageItem = JsonHelper.getInstance().fromJson(c.getString(c.getColumnIndex("passage_item")), PassageItem::class.java)
        return audioModel
    }

    /**
     * id is the primary key, so at most one row matches; moving to the last row reads that row,
     * and null comes back when there is none.
     */
    fun getAlbum(albumId: String): TasksAlbumModel? {
        db.rawQuery("SELECT * FROM $ALBUM_TABLE_NAME WHERE id=?", arrayOf(albumId)).use { c ->
            if (c.moveToLast()){
                return parseAlbumData(c)
            }else {
                return null
            }
        }
    }

    /**
     * Same lookup as getAlbum but on the audio table; the returned model has no album attached.
     */
    fun getAudio(audioId: String): TasksAudioModel? {
        db.rawQuery("SELECT * FROM $AUDIO_TABLE_NAME WHERE id=?", arrayOf(audioId)).use { c ->
            if (c.moveToLast()){
                return parseAudioModel(c)
            }else {
                return null
            }
        }
    }

    /**
     * Matches on download_id, the value generated in addTask, not on the row id.
     */
    fun deleteAudioTask(downloadId: Int) {
        db.delete(AUDIO_TABLE_NAME, "download_id=?", arrayOf(downloadId.toString()))
    }

    /**
     * Deletes only the album row; audio rows that carry its album_id stay in their table.
     */
    fun deleteAlbumTask(albumId: Int) {
        db.delete(ALBUM_TABLE_NAME, "id=?", arrayOf(albumId.toString()))
    }

    /**
     * Inserts the album row only when its id is absent, so an album row that already exists is
     * never updated here.
     */
    fun addTask(albumModel: TasksAlbumModel, audioModel: TasksAudioModel): Boolean {
        db.rawQuery("SELECT * FROM $ALBUM_TABLE_NAME WHERE id=?", arrayOf(albumModel.id.toString())).use { cur ->
            if (!cur.moveToFirst()) {
                db.insert(ALBUM_TABLE_NAME, null, albumModel.toContentValues())
            }
        }

        // Derived from the passage URL and the target path, so the same pair always yields the
        // same download id that the download library computes.
        audioModel.downloadId = FileDownloadUtils.generateId(audioModel.passageItem?.url, audioModel.path)

        db.rawQuery("SELECT * FROM $AUDIO_TABLE_NAME WHERE id=?", arrayOf(audioModel.id.toString())).use { cur ->
            if (cur.moveToFirst()) {
                audioModel.createTime = cur.getLong(cur.getColumnIndex("create_time"))
                return db.update(AUDIO_TABLE_NAME, audioModel.toContentValues(), "id=?", arrayOf(audioModel.id.toString())) > 0
            }
        }
        // New rows are stamped with the current time; insert returns -1 on failure, which becomes
        // false.
        audioModel.createTime = System.currentTimeMillis()
        return db.insert(AUDIO_TABLE_NAME, null, audioModel.toContentValues()) != -1L
    }

    /**
     * Does nothing when the id is null or no audio row has that id.
     */
    fun downloadError(audioId: String?) {
        if (audioId != null) {
            val taskAudio = getAudio(audioId)
            if (taskAudio != null) {
                // Replaces the URL in the stored passage item with an empty string, then writes
                // the whole row back.
                taskAudio.passageItem?.url = ""
                db.update(AUDIO_TABLE_NAME, taskAudio.toContentValues(), "id=?", arrayOf(audioId))
            }
        }
    }

    companion object {
        const val ALBUM_TABLE_NAME = "album_download"
        const val AUDIO_TABLE_NAME = "audio_download"
    }
}
