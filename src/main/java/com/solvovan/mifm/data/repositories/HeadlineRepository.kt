/*
 * Sends tab and headline list requests to a NewsApi, imported under the alias HeadlineService,
 * which this class also implements.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult
import com.solvovan.mifm.network.api.NewsApi as HeadlineService
import rx.Observable

class HeadlineRepository(private val service: HeadlineService) : HeadlineService {
    override fun getTabs(): Observable<TabList> = service.getTabs()
    /**
     * The id is forwarded without any checking.
     */
    override fun getHeadlineList(id: String): Observable<HeadLineListResult> = service.getHeadlineList(id)
}
