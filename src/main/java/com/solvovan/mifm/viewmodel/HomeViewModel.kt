package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.BannerResult
import com.solvovan.mifm.data.models.jsondata.HomeBallResult
import com.solvovan.mifm.data.models.jsondata.HomeBlocksResult
import com.solvovan.mifm.data.repositories.HomeRepository
import rx.Observable

/** Banners, balls and blocks of the home feed. */
class HomeViewModel(context: Context) : BaseViewModel(context) {
    private val repository: HomeRepository by injector.instance()

    fun getBannerData(): Observable<BannerResult> = repository.getHomeBannerData()

    fun getHomeBall(): Observable<HomeBallResult> = repository.getHomeBallsData()

    fun getHomeBlocks(): Observable<HomeBlocksResult> = repository.getHomeBlocksData()
}
