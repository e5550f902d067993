package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.repositories.MediaOrderRepository
import rx.Observable

/**
 * 每个专辑保存的章节排序（true 为正序）
 */
class MediaOrderViewModel(context: Context) : BaseViewModel(context) {
    private val repository: MediaOrderRepository by injector.instance()

    fun getOrder(albumId: String): Observable<Boolean> = repository.getMediaOrder(albumId)

    fun setOrder(albumId: String, ascending: Boolean): Observable<Boolean> = repository.saveMediaOrder(albumId, ascending)
}
