/*
 * Shows an album's passage catalog as a vertical list inside a card, together with a "more" entry
 * and a resume-history entry. init inflates the layout and connects a KRefreshDelegateAdapter to a
 * single PassageItemDelegate. Every other method reads the lateinit views and the delegate that
 * init assigns, so init must run first. setData resets the list and passes the download model,
 * album and order to the delegate. updateAlbumModel and setRecordInfo only change delegate state,
 * and update redraws every row. setHistory and hideHistory toggle the history entry, whose click
 * posts an event bus event.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.events.PlayHistoryEvent
import com.solvovan.mifm.events.ShowMoreAlbumContentEvent
import com.solvovan.mifm.events.ShowOffLineViewEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.player.manager.model.ProgressRecord
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.detail.PassageItemDelegate
import com.solvovan.mifm.util.app.EventBusUtils
import org.jetbrains.anko.onClick

class DetailListCard(context: Context) : MCard(context) {

    private lateinit var container: RecyclerView
    private lateinit var channelTitle: TextView
    private lateinit var more: RelativeLayout
    private lateinit var tvMore: TextView
    private lateinit var history: View
    private lateinit var historyName: TextView
    lateinit var adapter: KRefreshDelegateAdapter<PassageItem>
    private lateinit var itemDelegate: PassageItemDelegate

    override fun init() {
        rootViews = inflater?.inflate(R.layout.detail_list, null)
        container = rootViews!!.findViewById<RecyclerView>(R.id.list)
        container.setHasFixedSize(true)
        // With nested scrolling off and auto-measure on below, the list sizes to its rows and
        // leaves scrolling to the enclosing view.
        container.isNestedScrollingEnabled = false
        channelTitle = rootViews!!.findViewById(R.id.channel_title)
        more = rootViews!!.findViewById(R.id.more_content)
        tvMore = rootViews!!.findViewById(R.id.tvMore)
        history = rootViews!!.findViewById(R.id.history)
        historyName = rootViews!!.findViewById(R.id.history_name)
        channelTitle.text = context?.resources?.getString(R.string.catalog)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        linearLayoutManager.isAutoMeasureEnabled = true
        container.layoutManager = linearLayoutManager
        //容器
        adapter = KRefreshDelegateAdapter()
        container.adapter = adapter
        // 增加Item
        itemDelegate = PassageItemDelegate(0)
        adapter.delegatesManager.addDelegate(itemDelegate)
    }

    fun updateAlbumModel(tasksAlbumModel: TasksAlbumModel?){
        itemDelegate.setTasksAlbumModel(tasksAlbumModel)
        update()
    }
    /**
     * data must be an AlbumInfo, because it is cast to one both here and in the click listener.
     */
    fun setData(data: MediaDetailData, order : Boolean , tasksAlbumModel: TasksAlbumModel?) {

        adapter.items.clear()

        itemDelegate.setTasksAlbumModel(tasksAlbumModel)
        itemDelegate.setCurrentAlbumInfo(data as AlbumInfo)
        itemDelegate.setOrder(order)

        // Shows at most five sections. For example, 8 sections show the first 5, and 3 sections
        // show all 3. subList is a view of data.sections, so it is wrapped in a new ArrayList
        // before being handed over.
        if(data.sections.size>5) {
            //目前只取出前5条放进去
            adapter.addItems(ArrayList(data.sections.subList(0, 5)))
        }else{
            adapter.addItems(data.sections)
        }

        // The more entry appears when has_next is set or when sections were trimmed above. For
        // example, 6 sections with has_next false still show it.
        if(data.has_next || data.sections.size>5) {
            more.visibility = View.VISIBLE
            tvMore.text = context!!.resources!!.getString(R.string.all_content,data.num)
            // The listener is replaced on each setData call, so it posts the data and order from
            // the latest call.
            more.onClick {
                EventBusUtils.postEvent(ShowMoreAlbumContentEvent(data.id,data.title,data as AlbumInfo,order))
            }
        }else{
            more.visibility = View.GONE
        }

    }

    fun setRecordInfo(recordInfo: Map<String, ProgressRecord>) {
        itemDelegate.setRecordInfo(recordInfo)
    }

    fun update() {
        adapter.notifyDataSetChanged()
    }

    fun setHistory(data: HistoryItem, id: String,albumInfo: MediaDetailData?) {

        // The entry stays hidden when there is no history item, or when the player is initialised
        // and id equals the id of DataContainer's last album.
        if(data.item !=null && !(MediaManager.getInstance().isInit() && id.equals(DataContainer.getLastAlbum()?.id))){
            history.visibility = View.VISIBLE
            historyName.text = data.item?.name
            history.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // For an offline album, the click posts ShowOffLineViewEvent and leaves the
                    // entry visible. Otherwise the entry hides itself before posting
                    // PlayHistoryEvent.
                    if(albumInfo?.status == "offline"){
                        //说明是离线状态
                        EventBusUtils.postEvent(ShowOffLineViewEvent(albumInfo.id))
                    }else {
                        history.visibility = View.GONE
                        EventBusUtils.postEvent(PlayHistoryEvent(data))
                    }
                }
            })
        }else{
            history.visibility = View.GONE
        }
    }


    /**
     * 隐藏历史记录入口
     */
    fun hideHistory() {
            // Hides the entry unconditionally; a later setHistory call can show it again.
            history.visibility = View.GONE
    }
}
