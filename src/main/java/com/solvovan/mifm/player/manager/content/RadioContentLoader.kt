/*
 * Loads a radio channel's programme list into the shared player data, with paging turned off. The
 * ContentLoader paging methods do nothing or return fixed values, so loadRadioList is the only way
 * content arrives. It fetches the channel detail off the main thread and records the server time
 * from the response. It then converts the response into an album and an item list and picks the
 * programme to start on. Finally it hands the album, the chosen item, the list and the index to
 * DataContainer.
 */
package com.solvovan.mifm.player.manager.content

import android.content.Context
import timber.log.Timber
import com.solvovan.mifm.player.manager.ContentManager
import com.solvovan.mifm.radiochannel.ServerTimeTransformManager
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.viewmodel.RadioChannelDetailViewModel
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.util.CastUtil
import java.util.ArrayList

/**
 * 电台音频内容加载器。
 */

class RadioContentLoader(val albumId: String, val context: Context) : ContentLoader {

    private val detailViewModel: RadioChannelDetailViewModel = RadioChannelDetailViewModel(context)
    private lateinit var listener: ContentManager.LoadDataListener
    override fun loadMoreBefore() {

    }

    /**
     * Always false, so the previous-page path is never taken for radio.
     */
    override fun needLoadMoreBefore(): Boolean {
        return false
    }

    override fun getPageNo(): Int {
        return 0
    }

    override fun attachLoadDataListener(listener: ContentManager.LoadDataListener) {
        this.listener = listener
    }

    override fun loadMore() {

    }

    override fun needLoadMore(): Boolean {
        return false
    }

    fun loadRadioList(id: String) {

        // The request runs on the IO scheduler and the results are handled on the main thread. An
        // error is only logged, and DataContainer is left untouched.
        detailViewModel.getRadioChannelDetail(id).compose(RxSchedulers.ioToMain())
            .subscribe({ result ->
                ServerTimeTransformManager.setServerTime(result.data?.ts!!)
                var albumInfo = AlbumInfo()
                var audioList = ArrayList<PassageItem>()
                // CastUtil fills albumInfo and audioList in place from the response.
                CastUtil.radioDataToPlayData(result.data!!, albumInfo, audioList)
                albumInfo.albumType = 2
                // 定位到第一个尚未结束的节目，全部结束则取最后一个
                var position = -1
                // Example: at server time 10:30, with programmes ending at 10:00, 11:00 and 12:00,
                // the first is skipped and position becomes 1. An end time equal to now counts as
                // not ended, because the test is a strict greater-than.
                for ((index, item) in audioList.withIndex()) {
                    if (ServerTimeTransformManager.getTimeMillis() > item.getEndTime()) {
                        continue
                    } else {
                        position = index
                        break
                    }
                }
                // If every programme has ended, for example at 13:00 in the list above, position
                // becomes the last index, 2.
                if (position == -1) {
                    position = audioList.size - 1
                }
                DataContainer.setData(albumInfo, audioList[position], audioList, position)
            }, { error ->
                Timber.e(error)
            })
    }
}
