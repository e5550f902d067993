/*
 * Implements RadioService by delegating each of the six overridden calls to the wrapped service
 * with identical arguments. Subscribers get the service's Observables directly, with no caching,
 * mapping or thread switching.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.RadioClassifyGridList
import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.RadioListResult
import com.solvovan.mifm.data.models.jsondata.RadioTopData
import com.solvovan.mifm.network.api.RadioService

import rx.Observable

class RadioRepository(private val service: RadioService) : RadioService {

    override fun getAllRadioSubs(): Observable<RadioClassifyGridList> {
        return service.getAllRadioSubs()
    }

    override fun getRegionRadios(): Observable<RadioClassifyGridList> {
        return service.getRegionRadios()
    }

    override fun getTopData(page: Int): Observable<RadioTopData> {
        return service.getTopData(page)
    }

    /**
     * Both the category id and the page number pass through untouched; the caller tracks which
     * page to request next.
     */
    override fun getChannelList(cid: Int, page: Int): Observable<RadioListResult> {
        return service.getChannelList(cid, page)
    }

    /**
     * cids arrives as one String and is forwarded as is, so any list of ids is built by the
     * caller.
     */
    override fun getCertainChannels(cids: String): Observable<RadioListResult> {
        return service.getCertainChannels(cids)
    }

    override fun getHeaderTabs(): Observable<TabList> {
        return service.getHeaderTabs()
    }


}
