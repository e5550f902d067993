/*
 * Forwards a rank list request of the given type to the injected RankService and returns its
 * Observable unchanged.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.RankListResult
import com.solvovan.mifm.network.api.RankService
import retrofit2.http.GET
import retrofit2.http.Query

class RankRepository(private val service: RankService) : RankService{
    @GET("/mifm/v1/rank/list")
    override fun getChannelList(@Query("type") type: String): rx.Observable<RankListResult> {
        return service.getChannelList(type)
    }
}
