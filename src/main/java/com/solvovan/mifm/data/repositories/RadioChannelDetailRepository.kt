/*
 * Wraps a RadioChannelDetailApi and forwards getRadioChannelDetail to it unchanged, returning the
 * service's Observable as is.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailResult
import com.solvovan.mifm.network.api.RadioChannelDetailApi

import rx.Observable

class RadioChannelDetailRepository(private val service: RadioChannelDetailApi) : RadioChannelDetailApi {

    /**
     * Media-type strings kept on the companion object, so they are reachable without an instance.
     */
    companion object {
        const val MEDIA_TYPE_CHANNEL = "channel"
        const val MEDIA_TYPE_ALBUM = "album"
    }

    override fun getRadioChannelDetail(id: Int): Observable<RadioChannelDetailResult> {
        return service.getRadioChannelDetail(id)
    }

}
