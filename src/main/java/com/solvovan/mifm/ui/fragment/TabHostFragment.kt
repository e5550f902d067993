/*
 * Builds the bottom tab bar from TabDataViewModel, with one root screen per known tab type. All
 * roots load into one container, and tabs switch by showing one root and hiding the other. roots
 * and tabViews are parallel lists indexed by bar position, and unknown types keep a null root so
 * positions still line up. Bus events either select the headlines tab and forward a news request,
 * or fetch hot searches and open search. currentPosition stays -1 until a tab is selected.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.repositories.SearchRepository
import com.solvovan.mifm.events.StartNewsPageEvent
import com.solvovan.mifm.events.StartSearchFragmentEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.fragment.radio.createRadioFragment
import com.solvovan.mifm.ui.fragment.search.createSearchFragment
import com.solvovan.mifm.SupportFragment
import com.solvovan.mifm.data.models.jsondata.BottomTabEntity
import com.solvovan.mifm.viewmodel.TabDataViewModel
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger

fun createTabHostFragment(): TabHostFragment {
    return TabHostFragment()
}

/**
 * The bottom tabs: the tab set comes from the app's assets (TabDataViewModel); each tab shows its root screen, and the
 * roots' children start their screens through this host (TabFragment.start).
 */
class TabHostFragment : BaseFragment() {

    private val searchRepository: SearchRepository by instance()
    private val tabViewModel by lazy { TabDataViewModel(context!!) }
    /**
     * The bar's item views in tab order; selectTab highlights one of them.
     */
    private val tabViews = ArrayList<TextView>()
    /**
     * Nulls are kept so that index i always matches bar item i.
     */
    private val roots = ArrayList<SupportFragment?>()
    /**
     * Only selectTab changes it.
     */
    var currentPosition = -1
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.tab_host_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabViewModel.getTabInfo()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ showTabs(it?.tabs.orEmpty()) }, { Logger.error(it) })
    }

    private fun showTabs(tabs: List<BottomTabEntity.Tab>) {
        // The !! relies on the callback arriving while the view exists, which the DESTROY_VIEW
        // binding above ensures.
        val bar = view!!.findViewById<LinearLayout>(R.id.tabBar)
        tabs.forEachIndexed { position, tab ->
            val tabView = LayoutInflater.from(context).inflate(R.layout.tab_host_item, bar, false) as TextView
            tabView.text = tab.name
            // A tab with a null root can be tapped, but selectTab ignores it.
            tabView.setOnClickListener { selectTab(position) }
            bar.addView(tabView)
            tabViews.add(tabView)
            roots.add(createRoot(tab.type))
        }
        val loaded = roots.filterNotNull()
        if (loaded.isNotEmpty()) {
            // Only non-null roots load, and the first loaded one is shown. For tabs [unknown,
            // home, mine], home and mine load and roots index 1 is selected next.
            loadMultipleRootFragment(R.id.tabContainer, 0, *loaded.toTypedArray())
        }
        // When every root is null this gives -1, and selectTab does nothing.
        selectTab(roots.indexOfFirst { it != null })
    }

    @Subscribe
    fun onStartNewsPage(event: StartNewsPageEvent) {
        // Events are ignored when no tab holds a HeadLinesFragment.
        val position = roots.indexOfFirst { it is HeadLinesFragment }.takeIf { it >= 0 } ?: return
        selectTab(position)
        // An empty tabId only switches the bottom tab.
        if (event.tabId.isNotEmpty()) (roots[position] as HeadLinesFragment).showNews(event.tabId, event.newsId)
    }

    @Subscribe
    fun onStartSearchFragment(event: StartSearchFragmentEvent) {
        // A failed hot-search load becomes null and search still opens; the subscription lasts
        // until the fragment is destroyed, not just its view.
        searchRepository.getHotSearch().compose(RxSchedulers.ioToMain()).onErrorReturn { null }
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe { start(createSearchFragment(it, event.where)) }
    }

    fun selectTab(position: Int) {
        // An invalid position or a null root leaves everything unchanged.
        val root = roots.getOrNull(position) ?: return
        // On the first call currentPosition is -1, so nothing is hidden; choosing the current root
        // again hides nothing.
        roots.getOrNull(currentPosition)?.let { if (it !== root) showHideFragment(root, it) }
        currentPosition = position
        // Marks only the chosen bar item as selected.
        tabViews.forEachIndexed { i, v -> v.isSelected = i == position }
    }

    /** The root screen of a tab type of tab.json; null while that tab's screen is not in the app. */
    private fun createRoot(type: String?): SupportFragment? = when (type) {
        "home" -> createHomeFragment()
        "radio" -> createRadioFragment()
        "headlines" -> createHeadlinesFragment()
        "subscribe" -> createSubscribeFragment()
        "mine" -> createMineFragment()
        else -> null
    }
}
