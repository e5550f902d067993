/*
 * Shows a four-column grid of radio categories and opens a channel list when a category is
 * clicked. onCreate reads the title and type from the fragment arguments. onViewCreated sets up
 * the title bar, the grid adapter and the error view, then calls loadData. loadData picks the
 * regional or the full category request by type and replaces the adapter's items on success, or
 * logs the error and shows the error view on failure. Click events reach this fragment through an
 * RxBus subscriber method.
 */
package com.solvovan.mifm.ui.fragment.radio

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioClassifyGridList
import com.solvovan.mifm.data.models.jsondata.Sub
import com.solvovan.mifm.data.repositories.RadioRepository
import com.solvovan.mifm.events.RadioClassifyClickEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.classify.RadioClassifyDelegate
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.trello.rxlifecycle.FragmentEvent
import kotlinx.android.synthetic.main.radio_classify_fragment.*
import timber.log.Timber

@Route(path = "/radio/classify")
class RadioClassifyFragment : BaseFragment() {

    /**
     * Keys for the "type" argument; its value decides which repository call loadData makes.
     */
    companion object {
        val REGION_TYPE = "regionType"
        val ALL_TYPE = "allType"
    }

    private var mTitle = ""
    /**
     * Stays ALL_TYPE when the bundle has no "type" entry; a value equal to neither constant makes
     * loadData show the loading view and request nothing.
     */
    private var mType = ALL_TYPE

    private val mRadioRepository: RadioRepository by instance()


    // set adapter
    private val mAdapter = KRefreshDelegateAdapter<Sub>()
    /**
     * Added to mAdapter's delegate manager in onViewCreated, before the adapter is attached to the
     * RecyclerView.
     */
    private val mDelegate = RadioClassifyDelegate()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both fields keep their defaults.
        arguments?.let {
            mTitle = it.getString("title", "")
            mType = it.getString("type", ALL_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.radio_classify_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title_bar.setLeftAction { popFragment() }
        title_bar.setTitleText(mTitle)

        mAdapter.delegatesManager.addDelegate(mDelegate)
        recyclerView.layoutManager = GridLayoutManager(context!!, 4)
        recyclerView.adapter = mAdapter


        // Set before the first loadData call; the retry listener reruns the same request for the
        // same type.
        setErrorView(errorView)
        getErrorView()?.setRetryListener { loadData() }

        loadData()
    }

    private fun loadData(){
        loadingView?.visibility = View.VISIBLE
        if (mType== REGION_TYPE){
            // The binding ends the stream at DESTROY_VIEW, so callbacks don't reach the synthetic
            // views after the view is gone; ioToMain makes the request off the main thread and
            // delivers results on it.
            mRadioRepository.getRegionRadios()
                .compose(bindUntilEvent<RadioClassifyGridList>(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    // A null response or null data leaves the loading view visible and the grid
                    // unchanged.
                    if (it?.data != null){
                        loadingView?.visibility = View.GONE
                        showContent()
                        // Items are cleared before setItems, so a retry replaces the cells instead
                        // of adding a second copy.
                        mAdapter.clearItems()
                        mAdapter.setItems(it.data!!)
                        mAdapter.notifyDataSetChanged()

                    }

                },{
                    // Any failure, network or parsing, ends here and hides the loading view before
                    // the error view is shown.
                    Timber.e(it)
                    loadingView?.visibility = View.GONE
                    showError()
                })

        }else if (mType== ALL_TYPE){
            mRadioRepository.getAllRadioSubs()
                .compose(bindUntilEvent<RadioClassifyGridList>(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    // As in the regional branch, null data keeps the loading view up and changes
                    // nothing.
                    it?.data?.let {

                        loadingView?.visibility = View.GONE
                        showContent()
                        mAdapter.clearItems()
                        // Entries with id "-1" are left out of the grid
                        mAdapter.setItems(it.filter { it.id != "-1" } as ArrayList<Sub>)
                        mAdapter.notifyDataSetChanged()
                    }

                },{
                    Timber.e(it)
                    loadingView?.visibility = View.GONE
                    showError()

                })
        }
    }

    /**
     * RxBus calls this for each RadioClassifyClickEvent; the event's cid and name are passed on
     * unchanged to the channel list fragment.
     */
    @Subscribe()
    fun startRadioChannelListFragment(event: RadioClassifyClickEvent) {
        startFragment(createRadioChannelListFragment(event.cid, event.name))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

/**
 * Only "title" is set, so the created fragment always falls back to ALL_TYPE and loads every
 * category.
 */
fun createRadioClassifyFragment(title: String): RadioClassifyFragment {
    return RadioClassifyFragment().also {
        val bundle = Bundle()
        bundle.putString("title", title)
        it.arguments = bundle
    }
}
