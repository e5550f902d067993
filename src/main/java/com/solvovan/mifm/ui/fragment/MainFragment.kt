package com.solvovan.mifm.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvovan.mifm.R
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.viewmodel.HistoryViewModel
import com.trello.rxlifecycle.FragmentEvent

class MainFragment: BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.main_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            contentFragment = ContentFragmentFactory.newInstance()
            if (arguments != null) {
                val intent = arguments!!.get("intent") as Intent
                val bundle = Bundle()
                bundle.putParcelable("intent", intent)
                contentFragment?.setArguments(bundle)
            }
            loadRootFragment(R.id.mainContainer, contentFragment)
        } else {
            contentFragment = findChildFragment(ContentFragment::class.java)
        }

        // Load the latest history item into the player
        if (MediaManager.getInstance().isPlaying()) {
            return
        }
        historyViewModel.loadHistory()
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(HistoryPlaybackAction(savedInstanceState), MainErrorAction)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isAdded()) {
            contentFragment?.onNewIntent(intent)
        }
    }

    private val historyViewModelDelegate = injector.typed.instance(HistoryViewModelTypeToken(), null)
    private val historyViewModel: HistoryViewModel by historyViewModelDelegate
    private var contentFragment: ContentFragment? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
