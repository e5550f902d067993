/*
 * Builds and binds one program row in an album's program list, and routes taps on that row to
 * play, pay or offline events. init must run before setData because setData writes to the views
 * that init looks up. setData first works out whether the program may be played, which also resets
 * the free-listen badge. It then sets the download or price control, fills in the text, index and
 * tap handler, and finally colours the row from the player state, the play records and the
 * download status.
 */
package com.solvovan.mifm.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.download.DownloadState
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.download.TasksAudioModel
import com.solvovan.mifm.events.DetailPassageClickedEvent
import com.solvovan.mifm.events.PayEvent
import com.solvovan.mifm.events.ShowOffLineViewEvent
import com.solvovan.mifm.pay.ChapterFeeType
import com.solvovan.mifm.pay.FeeType
import com.solvovan.mifm.pay.PayHelper
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.player.manager.model.ProgressRecord
import com.solvovan.mifm.ui.widget.DetailDownloadView
import com.solvovan.mifm.util.ColorUtils
import com.solvovan.mifm.util.CardTextStyler
import com.solvovan.mifm.util.app.EventBusUtils
import org.jetbrains.anko.onClick

/**
 * type is stored only to be sent back in DetailPassageClickedEvent and returned by getType.
 */
class PassageItemCard(context: Context, private val type: Int) : MCard(context) {

    private lateinit var title: TextView
    private lateinit var time: TextView
    private lateinit var listen: ImageView
    private lateinit var downloadView: DetailDownloadView
    private lateinit var payView: TextView
    private lateinit var record: TextView
    private lateinit var indexView: TextView
    private lateinit var loadingView: ProgressBar
    private lateinit var duration: TextView
    private lateinit var durationDivider: ImageView
    private lateinit var recordDivider: ImageView
    /**
     * This is built once and given to title again on every bind, so the title's width always goes
     * back to match-parent.
     */
    private lateinit var titleLayoutParams: LinearLayout.LayoutParams

    override fun init() {
        // Each findViewById below uses rootViews!!, so init throws if contentView leaves rootViews
        // null.
        contentView(inflater?.inflate(R.layout.item_passage, null))
        title = rootViews!!.findViewById(R.id.title)
        time = rootViews!!.findViewById(R.id.time)
        listen = rootViews!!.findViewById(R.id.listen)
        downloadView = rootViews!!.findViewById(R.id.download)
        payView = rootViews!!.findViewById(R.id.pay)
        record = rootViews!!.findViewById(R.id.record)
        indexView = rootViews!!.findViewById(R.id.index)
        loadingView = rootViews!!.findViewById(R.id.loading)
        duration = rootViews!!.findViewById(R.id.duration)
        durationDivider = rootViews!!.findViewById(R.id.duration_divider)
        recordDivider = rootViews!!.findViewById(R.id.record_divider)
        titleLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    fun setData(data: PassageItem, albumInfo: AlbumInfo?, position: Int, isAscending: Boolean, currentPage: Int, albumRecord: Map<String, ProgressRecord>?, albumTasks: TasksAlbumModel?) {
        // canPlay runs first because it also sets the listen badge. updateItemStyle runs last so
        // that its offline greying overrides the colours set before it.
        val canPlay = canPlay(albumInfo, data)
        updateItemByCanPlay(canPlay, albumInfo, data, albumTasks)
        setItemContent(data, canPlay, position, albumInfo, isAscending, currentPage, albumTasks)
        updateItemStyle(albumInfo, data, albumRecord, albumTasks)

    }

    @SuppressLint("SetTextI18n")
    private fun updateItemByCanPlay(canPlay: Boolean, albumInfo: AlbumInfo?, data: PassageItem, albumTasks: TasksAlbumModel?) {
        if (canPlay) {
            payView.visibility = View.GONE
            if (albumInfo == null) {
                downloadView.visibility = View.GONE
                downloadView.isClickable = false
            } else {
                // The download control appears only when the album allows downloads and is not
                // offline. In every other case it is hidden and cannot be clicked.
                if (albumInfo.down && albumInfo.status != "offline") {
                    downloadView.visibility = View.VISIBLE
                    downloadView.isClickable = true
                } else {
                    downloadView.visibility = View.GONE
                    downloadView.isClickable = false
                }
                val currentAudioInfo = AudioInfo(albumInfo, data)
                // taskAudio is null when there are no album tasks or no task for this program id.
                // Either way the download view gets the program info together with any existing
                // task.
                val taskAudio = if (albumTasks == null) null
                else albumTasks.audioMap?.get(data.id)
                downloadView.setCurrentAudioInfo(currentAudioInfo, taskAudio)
            }
        } else {
            downloadView.visibility = View.GONE
            if (albumInfo?.fee_type == FeeType.channel_programs.name) {
                payView.visibility = View.VISIBLE
                // price is divided by 100 before formatting, so a price of 150 shows as 1.5 in
                // chapter_price.
                payView.text = context?.getString(R.string.chapter_price, data.price / 100f)
            } else {
                payView.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setItemContent(data: PassageItem, canPlay: Boolean, position: Int, albumInfo: AlbumInfo?, isAscending: Boolean, currentPage: Int, albumTasks: TasksAlbumModel?) {
        title.layoutParams = titleLayoutParams
        title.text = data.name
        time.text = data.updated_at
        //如果没有时长数据,则不展示
        if (TextUtils.isEmpty(data.duration)) {
            duration.visibility = View.GONE
            durationDivider.visibility = View.GONE
        } else {
            duration.text = data.duration
            duration.visibility = View.VISIBLE
            durationDivider.visibility = View.VISIBLE
        }
        //条目点击事件
        rootViews?.onClick {
            // The download state is read again at tap time. canPlay, however, is the value
            // captured when the row was bound.
            var taskState = DownloadState.UNDOWNLOAD
            albumTasks?.audioMap?.get(data.id)?.let {
                taskState = DownloadTasksManager.getStatus(it)
            }
            //下架专辑中未下载完成且未购买的节目，显示下架提示
            if (albumInfo?.status == "offline" && taskState != DownloadState.COMPLETED && !PayHelper.hasPurchased(albumInfo, data)) {
                EventBusUtils.postEvent(ShowOffLineViewEvent(albumInfo!!.id))
            } else if (canPlay) {
                EventBusUtils.postEvent(DetailPassageClickedEvent(data.id, position, data.page, type))
            } else if (albumInfo?.fee_type == FeeType.channel_programs.name) {
                EventBusUtils.postEvent(PayEvent(albumInfo.fee_type, data, albumInfo))
            } else if (albumInfo != null) {
                EventBusUtils.postEvent(PayEvent(albumInfo.fee_type, null, albumInfo))
            }
        }
        CardTextStyler.applyStyle(context!!, indexView, CardTextStyler.defaultStyle)
        if (isAscending) {
            // The index assumes 20 items per page. In ascending order, position 3 on page 2 gives
            // 3 + 1 + 20 = 24.
            indexView.text = (position + 1 + (currentPage - 1) * 20).toString()
        } else {
            // In descending order it counts down from the album's num. With num 50, position 3 on
            // page 2 gives 50 - 3 - 20 = 27. A null albumInfo leaves the text null.
            indexView.text = albumInfo?.let { (it.num.toInt() - position - ((currentPage - 1) * 20)).toString() }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateItemStyle(albumInfo: AlbumInfo?, data: PassageItem, albumRecord: Map<String, ProgressRecord>?, albumTasks: TasksAlbumModel?) {
        // A highlighted row is the last item in the play history while the player is not in an
        // error, paused or needs-payment state.
        if (stateShouldHight(data)) {
            title.setTextColor(ColorUtils.getColor(context!!, R.color.themeColor))
            time.setTextColor(ColorUtils.getColor(context!!, R.color.themeColor))
            duration.setTextColor(ColorUtils.getColor(context!!, R.color.themeColor))
            indexView.setTextColor(ColorUtils.getColor(context!!, R.color.themeColor))
            record.visibility = View.GONE
            recordDivider.visibility = View.GONE

            // While the player is loading, the spinner takes the place of the index number on the
            // highlighted row.
            if (MediaManager.getInstance().isLoading()) {
                loadingView.visibility = View.VISIBLE
                indexView.visibility = View.GONE
            } else {
                loadingView.visibility = View.GONE
                indexView.visibility = View.VISIBLE
            }

        } else {
            //播放记录逻辑
            if (albumRecord != null && albumRecord.isNotEmpty() && albumRecord.containsKey(data.id)) {
                // The record's progress is truncated to an Int and shown as a percentage. A stored
                // 0 is shown as 1, and 100 or more shows the completed text.
                var progress = albumRecord[data.id]?.progress!!.toInt()
                record.visibility = View.VISIBLE
                recordDivider.visibility = View.VISIBLE
                if (progress == 0) {   //进度为0时按1显示
                    progress = 1
                }
                if (progress >= 100) {
                    record.text = context!!.getString(R.string.play_complete)
                } else {
                    record.text = context!!.getString(R.string.play_record, progress)
                }
                title.setTextColor(ColorUtils.getColor(context!!, R.color.item_already_played))
                time.setTextColor(ColorUtils.getColor(context!!, R.color.item_already_played))
                duration.setTextColor(ColorUtils.getColor(context!!, R.color.item_already_played))
            } else {
                record.visibility = View.GONE
                recordDivider.visibility = View.GONE
                title.setTextColor(ColorUtils.getColor(context!!, R.color.palette_black))
                time.setTextColor(ColorUtils.getColor(context!!, R.color.palette_black_40))
                duration.setTextColor(ColorUtils.getColor(context!!, R.color.palette_black_40))
            }
            // Both branches set the index colour and the spinner and index visibility, so no
            // values from an earlier bind remain.
            indexView.setTextColor(ColorUtils.getColor(context!!, R.color.text_recom_more))
            loadingView.visibility = View.GONE
            indexView.visibility = View.VISIBLE

        }
        var taskState = DownloadState.UNDOWNLOAD
        albumTasks?.audioMap?.get(data.id)?.let {
            taskState = DownloadTasksManager.getStatus(it)
        }
        //下架专辑中未下载完成的节目，文字置灰
        if (albumInfo?.status == "offline" && taskState != DownloadState.COMPLETED) {
            title.setTextColor(ColorUtils.getColor(context!!, R.color.item_already_played))
            time.setTextColor(ColorUtils.getColor(context!!, R.color.item_already_played))
            duration.setTextColor(ColorUtils.getColor(context!!, R.color.item_already_played))
        }
    }

    //通过校验方式确定是否能播放当前节目
    private fun canPlay(albumInfo: AlbumInfo?, data: PassageItem): Boolean {

        // The listen badge is hidden by default. It is shown only for a free program in an album
        // sold as a whole.
        listen.visibility = View.GONE
        // Album sold as a whole: a free program is playable, and any other program follows the
        // album's is_buy. Per-program album: free is true, fee follows the program's is_buy, and
        // any other value is false. Any other album is playable only when its fee_type is free,
        // and a null album is never playable.
        return if (albumInfo?.fee_type == FeeType.channel.name) {
            //专辑付费
            val aPay = albumInfo.is_buy  //专辑可播放的逻辑
            if (data.fee_type == ChapterFeeType.free.name) {
                listen.visibility = View.VISIBLE
                true  //单集免费逻辑一
            } else {
                aPay  //单集付费走的专辑付费逻辑 逻辑二
            }
        } else if (albumInfo?.fee_type == FeeType.channel_programs.name) { //单集付费
            val pPay = when (data.fee_type) {
                ChapterFeeType.free.name -> true    //单集免费 逻辑三
                ChapterFeeType.fee.name -> data.is_buy   //单集收费单独处理 逻辑四
                else -> false
            }
            pPay
        } else {
            albumInfo?.fee_type == FeeType.free.name
        }
    }

    private fun stateShouldHight(data: PassageItem): Boolean {
        // The conditions are evaluated in order and stop at the first false one, so
        // getLastItem()!! is reached only after hasHistory() returns true.
        return !MediaManager.getInstance().isError() && !MediaManager.getInstance().isPaused() && !MediaManager.getInstance().isNeedPay() && DataContainer.hasHistory() && data.id == DataContainer.getLastItem()!!.id
    }

    fun getType(): Int {
        return type
    }
}
