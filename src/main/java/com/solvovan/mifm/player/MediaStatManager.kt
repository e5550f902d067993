package com.solvovan.mifm.player

import android.content.Context
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.viewmodel.StatViewModel

// Reports a started play to the stat endpoint
object MediaStatManager {
    fun saveStatInfo(context: Context, album: AlbumInfo, item: PassageItem) {
        StatViewModel.statAv(item.statId, album.statId, item.cpName, album.type, "success", "")
    }
}
