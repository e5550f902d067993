/*
 * Builds the account page: the user name or a login prompt, plus rows for profile, feedback,
 * agreement, update check, developer options and logout. showUser refreshes the login-dependent
 * views on creation, whenever the page becomes visible and on account updates. For a logged-in
 * user it replaces the shown user id with the account's user name once that arrives. checkUpdate
 * compares the server's version code with the installed one and offers a dialog that opens the
 * download page. Bus registration lasts from onViewCreated to onDestroyView.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.api.APIUrl
import com.solvovan.mifm.events.UserAccountUpdateEvent
import com.solvovan.mifm.network.api.MainApi
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.WebActivity
import com.solvovan.mifm.ui.dialog.CustomTipDialog
import com.solvovan.mifm.util.app.ToastUtils
import com.solvovan.mifm.viewmodel.UserViewModel
import com.trello.rxlifecycle.FragmentEvent
import kotlinx.android.synthetic.main.fragment_mine.*
import log.util.Logger
import retrofit2.Retrofit

fun createMineFragment(): MineFragment {
    return MineFragment()
}

/**
 * “我的”：登录用户（或登录入口）、个人资料、意见反馈、用户协议、检查更新、开发者选项、退出登录
 */
class MineFragment : BaseFragment() {

    private val userViewModel: UserViewModel by instance()
    private val retrofit: Retrofit by instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView.
        RxBus.get().register(this)
        // Logged-in users open their profile; everyone else starts login.
        user_layout.setOnClickListener {
            if (userAccountManager.isUserLoggedIn()) startFragment(createProfileFragment())
            else userAccountManager.startLogin(activity!!)
        }
        // The profile row reuses the user row's click handling.
        item_profile.setOnClickListener { user_layout.performClick() }
        item_suggest.setOnClickListener { startFragment(createSuggestFragment()) }
        item_agreement.setOnClickListener { startActivity(WebActivity.createIntent(APIUrl.H5_AGREEMENT_USER, context!!)) }
        item_update.setOnClickListener { checkUpdate() }
        item_develop.setOnClickListener { startFragment(DevelopFragment()) }
        // The logout result is not observed here.
        item_logout.setOnClickListener { userAccountManager.logout().subscribe() }
        // Fills the version placeholder, which stays empty when the package has no version name.
        item_update.text = getString(R.string.mine_update, versionName())
        showUser()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Visibility can be reported without a view, and the synthetic view references below need
        // one.
        if (view != null) showUser()
    }

    @Subscribe
    fun onUserAccountUpdate(event: UserAccountUpdateEvent) {
        // The same view check applies to events.
        if (view != null) showUser()
    }

    private fun showUser() {
        val account = userAccountManager.getAccountInfo()
        val loggedIn = userAccountManager.isUserLoggedIn()
        // The !! relies on a logged-in state always having account info. The user id shows until a
        // user name arrives.
        tv_user_name.text = if (loggedIn) account!!.userId else getString(R.string.login)
        item_profile.visibility = if (loggedIn) View.VISIBLE else View.GONE
        item_logout.visibility = if (loggedIn) View.VISIBLE else View.GONE
        if (loggedIn) {
            userViewModel.getXiaomiCoreUserInfo()
                    .compose(RxSchedulers.io())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe({ if (!it.userName.isNullOrEmpty()) tv_user_name.text = it.userName }, { Logger.error(it) })
        }
    }

    /**
     * A null versionName becomes "".
     */
    private fun versionName(): String = context!!.packageManager.getPackageInfo(context!!.packageName, 0).versionName ?: ""

    private fun checkUpdate() {
        val info = context!!.packageManager.getPackageInfo(context!!.packageName, 0)
        // Sends the installed version code and package name to the update endpoint.
        retrofit.create(MainApi::class.java).appUpdateInfo(info.versionCode, info.packageName)
                .compose(RxSchedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ result ->
                    val update = result.data
                    // Missing data, or a server version that is not newer, counts as up to date.
                    // With version 12 installed, a server 12 gives the latest toast and 13 opens
                    // the dialog.
                    if (update == null || update.version_code <= info.versionCode) {
                        ToastUtils.showToast(context!!, getString(R.string.mine_update_latest))
                    } else {
                        // Declared before the builder so both button listeners can dismiss the
                        // dialog they belong to.
                        var dialog: CustomTipDialog? = null
                        dialog = CustomTipDialog.Builder(activity!!)
                                .setTitle(getString(R.string.mine_update_found, update.version_name))
                                .setMessage(update.desc)
                                .setLeftBtnText(getString(R.string.cancel))
                                .setRightBtnText(getString(R.string.mine_update_get))
                                .setLeftButtonClickListener(View.OnClickListener { dialog?.dismiss() })
                                .setRightButtonClickListener(View.OnClickListener {
                                    dialog?.dismiss()
                                    // Opens the server-given url in WebActivity.
                                    startActivity(WebActivity.createIntent(update.url, context!!))
                                })
                                .create()
                        dialog.show()
                    }
                }, { ToastUtils.showToast(context!!, getString(R.string.load_data_error)) })
    }

    override fun onDestroyView() {
        // Unregisters before the view goes away, so no later event touches the synthetic views.
        RxBus.get().unregister(this)
        super.onDestroyView()
    }
}
