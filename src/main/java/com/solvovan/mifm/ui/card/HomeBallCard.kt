/*
 * Shows a horizontal strip of home-page ball items that hides itself when there is nothing to
 * show. init inflates the layout and gives the RecyclerView a horizontal LinearLayoutManager and
 * an adapter whose only delegate is HomeBallItemDelegate. requestData then fetches items through
 * HomeViewModel and either fills the adapter and shows the card or hides it. init has to run
 * before requestData, since mAdapter is lateinit and is set only there.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import timber.log.Timber
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.HomeBallItemData
import com.solvovan.mifm.data.models.jsondata.HomeBallResult
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.headline.HomeBallItemDelegate
import com.solvovan.mifm.viewmodel.HomeViewModel
import rx.functions.Action1

/**
 * 头条带小球
 */
class HomeBallCard(context: Context) : MCard(context) {
    lateinit var mContainer:RecyclerView
    override fun init() {

        rootViews=mInflater?.inflate(R.layout.home_ball_card,null);
        mContainer = rootViews!!.findViewById(R.id.list)
        val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mContainer.layoutManager=manager
        mAdapter= KRefreshDelegateAdapter<HomeBallItemData>()


        mAdapter.getDelegatesManager().addDelegate(HomeBallItemDelegate())

        mContainer.adapter=mAdapter
    }

    /**
     * Built while the card is constructed, so mContext!! throws if the context is null at that
     * point.
     */
    private val mHomeBallModel: HomeViewModel = HomeViewModel(mContext!!)

    lateinit var mAdapter: KRefreshDelegateAdapter<HomeBallItemData>


    /**
     * Being offline, a request error, and null or empty data all set the root view to GONE. Only a
     * non-empty list makes it VISIBLE and replaces the adapter's items.
     */
    fun requestData() {

            val applicationContext = mContext!!.applicationContext
            if (NetworkManager.isNetworkConnected(applicationContext)) {
                mHomeBallModel.getHomeBall().compose(RxSchedulers.ioMain()).subscribe(object : Action1<HomeBallResult> {
                    override fun call(o: HomeBallResult) {
                        handleResult(o)
                    }

                    private fun handleResult(result: HomeBallResult) {
                       if(null!=result.data&&result.data!!.isNotEmpty()){
                           rootViews!!.visibility= View.VISIBLE
                           mAdapter.setItems(result.data!!)
                       }else{
                           rootViews!!.visibility= View.GONE
                       }
                    }

                   }, object : Action1<Throwable> {
                       override fun call(o: Throwable) {
                           handleError(o)
                       }

                       private fun handleError(e: Throwable) {
                           rootViews!!.visibility=View.GONE
                        }

                    })
            } else {
                Timber.i("init refresh get data from db error")
               rootViews!!.visibility=View.GONE
            }



    }

    /**
     * Uses safe calls, so it does nothing when no root view has been inflated yet.
     */
    fun show(show:Boolean){
        if(show){
            rootViews?.visibility= View.VISIBLE
        }else{
            rootViews?.visibility= View.GONE
        }
    }
    fun isShowing():Boolean{

        // Returns false when rootViews is null, because null never equals View.VISIBLE.
        return rootViews?.visibility==View.VISIBLE
    }
}
