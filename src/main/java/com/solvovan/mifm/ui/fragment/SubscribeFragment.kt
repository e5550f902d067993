/*
 * Hosts four child screens (history, favorites, downloads, purchases) under a title bar and a tab
 * strip, showing one at a time by hiding the others. The tab strip, the order of the fragments
 * list and the bus handlers all address children by the same position, with 0 for history.
 * currentFragment records the visible child so each switch can hide it. The mini player action in
 * the title bar reflects playback each time this screen becomes visible.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.pay.FeeType
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.events.PurchaseRequiredEvent
import com.solvovan.mifm.events.ShowHistoryEvent
import com.solvovan.mifm.events.StartSearchFragmentEvent
import com.solvovan.mifm.ui.widget.MiniPlayerView
import com.solvovan.mifm.ui.widget.MiniPlayerViewAction
import com.solvovan.mifm.ui.widget.SubscribeTab
import kotlinx.android.synthetic.main.subscribe_fragment.*

fun createSubscribeFragment(): SubscribeFragment {
    return SubscribeFragment()
}

class SubscribeFragment : TabFragment() {

  companion object {
    const val SUBSCRIBE_FRAGMENT = "subscribeFragment"
    const val SUBSCRIBE_TAB = "subscribe"
  }

  /**
   * Assigned in onViewCreated, so the tab listener and showHistory must not run before the view
   * exists.
   */
  private lateinit var currentFragment: BaseFragment

  private val historyFragment = createHistoryFragment()
  private val collectFragment = CollectFragmentFactory.createCollectFragment()
  private val downloadFragment = DownloadFragmentFactory.createDownloadFragment()
  private val buyHistoryFragment = BuyHistoryFragmentFactory.createBuyHistoryFragment()
  /**
   * Index order must match the tab titles and icons passed to setTabs, because a tab position is
   * used directly as an index here.
   */
  private val fragments = ArrayList<BaseFragment>()
  private var miniPlayerView: MiniPlayerView? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.subscribe_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The left title bar action opens the search screen.
    title_bar.setLeftAction {
      RxBus.get().post(StartSearchFragmentEvent())
    }
    miniPlayerView = title_bar.addRightAction(MiniPlayerViewAction()) as MiniPlayerView
    fragments.add(historyFragment)
    fragments.add(collectFragment)
    fragments.add(downloadFragment)
    fragments.add(buyHistoryFragment)
    // Agrees with the index 0 passed to loadMultipleRootFragment below, which makes history the
    // first child shown.
    currentFragment = historyFragment
    loadMultipleRootFragment(R.id.fragment_container, 0, historyFragment, collectFragment, downloadFragment, buyHistoryFragment)
    tabs.setTabs(
        listOf(resources.getString(R.string.history), resources.getString(R.string.favor),
            resources.getString(R.string.download), resources.getString(R.string.already_buy)),
        listOf(R.drawable.tab_subscribe_history_selector, R.drawable.tab_subscribe_collect_selector,
            R.drawable.tab_subscribe_download_selector, R.drawable.tab_subscribe_buy_selector)
    )
    tabs.setOnTabSelectListener(object : SubscribeTab.OnTabSelectListener {
      override fun onTabSelected(position: Int, tab: SubscribeTab.SubscribeTabItem): Boolean {
        // Hides the child recorded as current and shows the chosen one; tapping the third tab
        // gives position 2 and shows downloadFragment.
        this@SubscribeFragment.showHideFragment(fragments[position], currentFragment)
        currentFragment = fragments[position]
        return true
      }
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Each child is removed so that the next onViewCreated can load the same instances again;
    // commitAllowingStateLoss lets this run even after state has been saved.
    fragments.forEach {
      childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
    }
    // Emptying the list keeps the next onViewCreated from adding the four children twice.
    fragments.clear()
  }

  override fun onSupportVisible() {
    // Playback state is read again on every visibility change, so the icon follows changes made
    // while another screen was shown.
    if (miniPlayerState().isActive()) {
      miniPlayerView?.showActive()
    } else {
      miniPlayerView?.showInactive()
    }
  }

  // Switches back to the history tab.
  @Subscribe
  fun showHistory(event: ShowHistoryEvent) {
    showHideFragment(fragments[0], currentFragment)
    currentFragment = fragments[0]
    tabs.setSelectPosition(0)
  }

  // The player needs a purchase for the current item: sign in, then the cashier for the album or that item.
  @Subscribe
  fun onPurchaseRequired(event: PurchaseRequiredEvent) {
    // If no album has been recorded, the event is ignored.
    val album = DataContainer.lastAlbum ?: return
    if (!userAccountManager.isUserLoggedIn()) {
      userAccountManager.startLogin(activity!!)
    } else {
      // Only the channel_programs fee type passes the last item, as a list that is empty when no
      // item is known; for other fee types items is null.
      val items = if (album.fee_type == FeeType.channel_programs.name) listOfNotNull(DataContainer.lastItem) else null
      startFragment(createPayFragment(PayInfo(album.fee_type, album, items)))
    }
  }


  /**
   * An anonymous object whose isActive asks MediaManager whether playback is running.
   */
  private fun miniPlayerState() = object {
    fun isActive() = MediaManager.getInstance().isPlaying()
  }
}
