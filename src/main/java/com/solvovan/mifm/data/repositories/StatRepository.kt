package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.StatResult
import com.solvovan.mifm.data.models.jsondata.StatUv
import com.solvovan.mifm.network.api.StatService
import rx.Observable

class StatRepository(private val service: StatService) : StatService {
    override fun statUv(body: StatUv): Observable<StatResult> = service.statUv(body)

    override fun statAv(body: String): Observable<StatResult> = service.statAv(body)
}
