package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.CollectData
import com.solvovan.mifm.data.models.jsondata.CollectResult
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailData
import com.solvovan.mifm.network.api.CollectService
import rx.Observable

class CollectRepository(private val service: CollectService) {

    fun getCollectList(): Observable<CollectData> = service.getCollectList()

    fun isCollectMedia(id: String, type: String): Observable<CollectResult> = service.isCollected(type, id)

    fun collectMedia(type: String, id: String): Observable<CollectResult> = service.collect(type, id)

    fun collectRadioChannel(data: RadioChannelDetailData): Observable<CollectResult> = collectMedia("channel", data.cid)

    fun unCollectMedia(type: String, id: String): Observable<CollectResult> = service.unCollect(type, id)
}
