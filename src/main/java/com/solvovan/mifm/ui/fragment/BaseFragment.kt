package com.solvovan.mifm.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.SupportFragment
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.ui.widget.LoadTipView
import com.trello.rxlifecycle.FragmentEvent
import com.trello.rxlifecycle.RxLifecycle
import me.yokeyword.fragmentation.ISupportFragment
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Base of the app's screens: Kodein injection, RxLifecycle binding and navigation helpers.
 */
open class BaseFragment : SupportFragment(), KodeinInjected {

    override val injector = KodeinInjector()

    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    private var errorView: LoadTipView? = null

    fun <T> bindUntilEvent(event: FragmentEvent): Observable.Transformer<T, T> = RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (injector.kodein().isInitialized().not()) {
            inject(context!!.appKodein())
        }
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    /** Starts a screen; a tab's child goes through the tab host (TabFragment.start). */
    fun startFragment(fragment: ISupportFragment?) {
        if (fragment is SupportFragment) start(fragment) else start(fragment, ISupportFragment.STANDARD)
    }

    fun popFragment() {
        pop()
    }

    fun goBack() {
        hideSoftInput()
        pop()
    }

    fun setErrorView(view: LoadTipView?) {
        errorView = view
    }

    fun getErrorView(): LoadTipView? = errorView

    fun showContent() = errorView?.hide()

    fun hideErrorView() = errorView?.hide()

    fun hideErrorPage() = errorView?.hide()

    fun showEmpty() = errorView?.showEmpty()

    fun showError() = errorView?.showError()

    fun showLoadError() = errorView?.showError()

    fun showErrorPage() = errorView?.showError()

    fun showNoNetPage() = errorView?.showNoNet()

    val userAccountManager: UserAccountManager by instance()

    fun accountManager(): UserAccountManager = userAccountManager

    fun getAccountManager(): UserAccountManager = userAccountManager

    /** 页面名（列表适配器等用来区分来源） */
    val mFragmentName: String
        get() = javaClass.simpleName

    val mediaManager get() = MediaManager.getInstance()
}
