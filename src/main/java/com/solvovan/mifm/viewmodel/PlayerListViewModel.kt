/*
 * Loads pages of a media detail list for one id and play order from DetailRepository, with the
 * page number kept in the ListViewModel base class. Load-more advances the page before building
 * the request and resets it if the request fails. loadDataByPage jumps straight to a given page,
 * and refresh yields nothing.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.MediaDetailResult
import com.solvovan.mifm.data.repositories.DetailRepository
import rx.Observable
import rx.functions.Action1

class PlayerListViewModel(context: Context) : ListViewModel<MediaDetailResult>(context) {

    /**
     * Must be set before onLoadMoreData runs, or reading it throws; both public loaders set it
     * first.
     */
    lateinit var id: String
    private var playOrder = "asc"
    private val netRepository by injector.instance<DetailRepository>()

    /**
     * 细致处理：
     * 页码在预先加载的基础上累加或自减，异常则重置
     */
    fun loadMoreData(id:String,order: String) : Observable<MediaDetailResult> {
        this.id = id
        this.playOrder = order
        updatePageNoByLoadMore()
        return onLoadMoreData()
            .doOnError(object : Action1<Throwable?> {
                override fun call(t: Throwable?) {
                    resetPageNo()
                }
            })
    }

    var hasMore = true

    fun loadDataByPage(id:String, page:Int,order: String): Observable<MediaDetailResult> {
        this.id = id
        setPageNo(page)
        this.playOrder = order
        return netRepository.getMediaDetailList(id, getPageNo(),playOrder)
    }


    override fun onRefreshData(): Observable<MediaDetailResult> {
        return Observable.empty()
    }

    override fun onLoadMoreData(): Observable<MediaDetailResult> {
        if (!hasMore) {
            return Observable.error(IllegalStateException())
        } else {
            return netRepository.getMediaDetailList(id, getPageNo(),playOrder)
        }
    }
}
