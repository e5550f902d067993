package com.solvovan.mifm.download

import android.content.ContentValues
import com.google.gson.Gson
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.ui.adapter.managedelete.Managable

/**
 * 下载任务：专辑（表 album：id, album_info, create_time）
 */
class TasksAlbumModel : Managable {
    var id: Int = 0
    var albumInfo: AlbumInfo? = null
    var createTime: Long = 0
    var audioMap: MutableMap<String, TasksAudioModel> = LinkedHashMap()
    var isPrepare: Boolean = false

    override var manage: Boolean = false
    override var delete: Boolean = false

    fun toContentValues(): ContentValues {
        val cv = ContentValues()
        cv.put("id", id)
        cv.put("album_info", Gson().toJson(albumInfo))
        cv.put("create_time", createTime)
        return cv
    }
}
