/*
 * Serves detail and recommendation queries through the DetailService interface by passing each
 * override to an injected DetailService, adding no logic of its own.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.MediaDetailResult
import com.solvovan.mifm.data.models.jsondata.RecommendDetailList
import com.solvovan.mifm.network.api.DetailService
import rx.Observable

class DetailRepository(private val service: DetailService) : DetailService {
    override fun getMediaRecommendList(id: String, categoryId: String): Observable<RecommendDetailList> {
        return service.getMediaRecommendList(id, categoryId)
    }

    /**
     * Page and order are passed through untouched, with no range or value check made here.
     */
    override fun getMediaDetailList(id: String, page: Int, order: String): Observable<MediaDetailResult> {
        return service.getMediaDetailList(id, page, order)
    }

    override fun getMediaDetail(id: String, order: String): Observable<MediaDetailResult> {
        return service.getMediaDetail(id, order)
    }

}
