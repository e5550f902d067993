/*
 * Fetches paged radio channel lists for mCid from RadioRepository. Refresh always requests the
 * first page number from AppConfig, while load-more requests whatever page number the
 * ListViewModel base class currently holds.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.AppConfig
import com.solvovan.mifm.data.models.jsondata.RadioListResult
import com.solvovan.mifm.data.repositories.RadioRepository
import rx.Observable

class RadioChannelViewModel(val context: Context, val mCid:Int) : ListViewModel<RadioListResult>(context){


    private val mRadioRepository by injector.instance<RadioRepository>()

    override fun onRefreshData(): Observable<RadioListResult> {
        return mRadioRepository.getChannelList(mCid, AppConfig.CommonParams.firstPageNo())
    }

    override fun onLoadMoreData(): Observable<RadioListResult> {
        return mRadioRepository.getChannelList(mCid, getPageNo())
    }



}
