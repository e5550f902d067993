package com.solvovan.mifm.download

import android.content.ContentValues
import com.google.gson.Gson
import com.solvovan.mifm.data.models.jsondata.PassageItem

/**
 * 下载任务：单集（表 audio：id, download_id, album_id, file_size, create_time, path, passage_item）
 */
class TasksAudioModel {
    var id: Int = 0
    var downloadId: Int = 0
    var albumId: Int = 0
    var fileSize: Long = 0
    var createTime: Long = 0
    var path: String = ""
    var passageItem: PassageItem? = null

    fun toContentValues(): ContentValues {
        val cv = ContentValues()
        cv.put("id", id)
        cv.put("download_id", downloadId)
        cv.put("album_id", albumId)
        cv.put("file_size", fileSize)
        cv.put("create_time", createTime)
        cv.put("path", path)
        cv.put("passage_item", Gson().toJson(passageItem))
        return cv
    }
}
