/*
 * Fetches paged media detail lists for one album through DetailRepository, storing the album id
 * and sort order for the paging hooks to reuse. The inherited refreshData and loadMoreData move
 * the page counter and then call these hooks, while loadDetailListData and loadDataByPage set the
 * counter themselves.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.MediaDetailResult
import com.solvovan.mifm.data.repositories.DetailRepository
import rx.Observable

class DetailListViewModel(context: Context) : ListViewModel<MediaDetailResult>(context) {
    private val repository: DetailRepository by injector.instance()
    private var albumId = ""
    private var listOrder = "asc"

    override fun onRefreshData(): Observable<MediaDetailResult>{
        return repository.getMediaDetailList(albumId, this.getPageNo(), listOrder)
    }

    override fun onLoadMoreData(): Observable<MediaDetailResult> {
        return repository.getMediaDetailList(albumId, this.getPageNo(), listOrder)
    }

    /**
     * Uses the passed id and order for this request only, leaving the stored albumId and listOrder
     * unchanged.
     */
    fun loadDataByPage(id: String, order: String, page: Int): Observable<MediaDetailResult> {
        this.setPage(page)
        return repository.getMediaDetailList(id, page, order)
    }

    fun loadDetailListData(albumId: String, order: String): Observable<MediaDetailResult> {
        this.albumId = albumId
        this.listOrder = order
        // Steps the counter back one page before querying, so pageNo 3 requests page 2 and a
        // failure puts it back to 3; unlike refreshData, this never resets to page 1.
        if(this.getPageNo() > 1){
            this.setPageNo(this.getPageNo() - 1)
        }
        return onRefreshData().doOnError { this.setPageNo(this.getPageNo() + 1) }
    }

    fun getPage(): Int {
        return getPageNo()
    }

    fun setPage(page: Int) {
        this.setPageNo(page)
    }

    fun setAlbumId(albumId: String) {
        this.albumId = albumId
    }

    fun setListOrder(order: String) {
        listOrder = order
    }
}
