/*
 * Shows the album category tabs as a list and opens an album list fragment when asked over RxBus.
 * onViewCreated wires the title bar, list adapter and error view, then calls initData. initData
 * fetches the "all" tabs from the repository on an IO thread and fills the adapter on the main
 * thread. The fetch is bound to DESTROY_VIEW, and the RxBus registration made in onViewCreated is
 * removed in onDestroyView, so events and results reach the fragment only while its view exists.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.Tabs
import com.solvovan.mifm.data.repositories.MainRepository
import com.solvovan.mifm.events.StartAlbumListFragmentEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.classify.AlbumClassifyDelegate
import com.trello.rxlifecycle.FragmentEvent
import kotlinx.android.synthetic.main.album_classify_fragment.*

class AlbumClassifyFragment : BaseFragment() {

    // Resolved through the injector by type token rather than built here.
    private val mainRepository: MainRepository by injector.typed.instance(MainRepositoryTypeToken(), null)

    private val mAdapter = KRefreshDelegateAdapter<Tabs>()

    private val itemDelegate = AlbumClassifyDelegate()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.album_classify_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_bar.setLeftAction { goBack() }
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter.getDelegatesManager().addDelegate(itemDelegate)
        recyclerView.adapter = mAdapter
        setErrorView(errorView)
        // Retry reruns the whole fetch, so the loading view shows again.
        getErrorView()?.setRetryListener { initData() }
        initData()
        // Registered after the list and first request are set up; onDestroyView undoes this.
        RxBus.get().register(this)
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    private fun initData() {
        loadingView.visibility = View.VISIBLE
        mainRepository.getTabs("all")
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    // A response with null data leaves the loading view visible and the list
                    // unchanged.
                    if (it?.data != null) {
                        loadingView?.visibility = View.GONE
                        hideErrorView()
                        mAdapter.clearData()
                        // Tabs whose id is "-1" are dropped: ids 1, -1 and 3 leave 1 and 3. The
                        // cast relies on filter building an ArrayList.
                        mAdapter.addData(it.data.filter {
                            it.id != "-1"
                        } as ArrayList<Tabs>)
                        mAdapter.notifyDataSetChanged()
                    }
                }, {
                    // Failures are logged, then the loading view is hidden and the empty state
                    // shown.
                    timber.log.Timber.e(it)
                    loadingView?.visibility = View.GONE
                    showEmpty()
                })
    }

    @com.hwangjr.rxbus.annotation.Subscribe
    fun startAlbumListFragment(event: StartAlbumListFragmentEvent) {
        // Opens whatever fragment the event carries.
        startFragment(event.fragment)
    }
}
