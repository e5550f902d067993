package com.solvovan.mifm.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvovan.mifm.R
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.SupportFragment
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.events.ChannelSelectedEvent
import com.solvovan.mifm.events.RadioRecentMoreEvent
import com.solvovan.mifm.events.ShowMoreAlbumContentEvent
import com.solvovan.mifm.events.ShareDetailEvent
import com.solvovan.mifm.socialize.share.NewShareInfo
import com.solvovan.mifm.ui.dialog.ShareSheetDialog
import com.solvovan.mifm.events.StartNewsPageEvent
import com.solvovan.mifm.radiochannel.RadioChannelDetailFragment
import com.solvovan.mifm.radiochannel.createRadioChannelDetailFragment
import com.solvovan.mifm.rank.RankFragment
import com.solvovan.mifm.ui.fragment.radio.RadioClassifyFragment
import me.yokeyword.fragmentation.ISupportFragment

object ContentFragmentFactory {
    fun newInstance() = ContentFragment()
}

/**
 * Holds the tab host, and opens the screen that a `mifm://main/<path>` link names, with the link's query parameters
 * as its arguments. [routes] is the table ARouter's compiler would make from the @Route paths.
 */
class ContentFragment : BaseFragment() {

    companion object {
        const val SCHEME = "mifm"
        const val HOST = "main"
        val routes: Map<String, Class<out SupportFragment>> = mapOf(
                "/view/player" to AudioPlayFragment::class.java,
                "/view/mediaDetail" to MediaDetailFragment::class.java,
                "/view/mediaDetailList" to MediaDetailListFragment::class.java,
                "/view/channelDetail" to RadioChannelDetailFragment::class.java,
                "/radio/classify" to RadioClassifyFragment::class.java,
                "/view/rank" to RankFragment::class.java,
                "/view/category" to AlbumClassifyFragment::class.java)
    }

    private val playerEventReceiver = PlayerEventReceiver(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.content_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.get().register(playerEventReceiver)
        if (savedInstanceState == null) {
            loadRootFragment(R.id.contentContainer, createTabHostFragment())
            childFragmentManager.executePendingTransactions()   // a link's screen opens over the tab host, as later ones do
            openLink(arguments?.getParcelable<Intent>("intent"))
        }
    }

    override fun onDestroyView() {
        RxBus.get().unregister(playerEventReceiver)
        super.onDestroyView()
    }

    override fun onNewIntent(intent: Intent?) {
        openLink(intent)
    }

    private fun openLink(intent: Intent?) {
        val uri = intent?.data ?: return
        if (uri.path == "/view/headlines") {
            RxBus.get().post(StartNewsPageEvent(uri.getQueryParameter("cid").orEmpty(), uri.getQueryParameter("id").orEmpty()))
        }
        val fragment = createRouteFragment(uri) ?: return
        // a shown player is brought forward (and gets the link's arguments) rather than stacked twice
        open(fragment, if (fragment is AudioPlayFragment) ISupportFragment.SINGLETASK else ISupportFragment.STANDARD)
    }

    private fun open(fragment: SupportFragment, launchMode: Int = ISupportFragment.STANDARD) {
        findChildFragment(TabHostFragment::class.java)?.start(fragment, launchMode) ?: start(fragment, launchMode)
    }

    @Subscribe
    fun onChannelClick(event: ChannelClickEvent) = open(createMediaDetailFragment(event.id, event.title))

    @Subscribe
    fun onShowMoreAlbumContent(event: ShowMoreAlbumContentEvent) =
            open(createMediaDetailListFragment(event.id, event.title, event.album, event.order))

    @Subscribe
    fun onChannelSelected(event: ChannelSelectedEvent) = open(createRadioChannelDetailFragment(event.id, event.title))

    @Subscribe
    fun onRadioRecentMore(event: RadioRecentMoreEvent) = open(createHistoryFragment())

    /** The album detail's share: the share sheet, with a link that opens the album */
    @Subscribe
    fun onShareDetail(event: ShareDetailEvent) = ShareSheetDialog(activity!!).show(NewShareInfo().apply {
        title = event.data.title; description = event.data.desc; icon = event.data.cover; targetUrl = "$SCHEME://$HOST/view/mediaDetail?id=${event.data.id}"
    })

    fun createRouteFragment(uri: Uri): SupportFragment? {
        if (uri.scheme != SCHEME || uri.host != HOST) return null
        val route = routes[uri.path] ?: return null
        val args = Bundle()
        uri.queryParameterNames.forEach { args.putString(it, uri.getQueryParameter(it)) }
        return route.newInstance().apply { arguments = args }
    }
}
