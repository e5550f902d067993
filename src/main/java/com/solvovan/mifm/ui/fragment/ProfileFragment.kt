/*
 * Shows and edits the account's nickname and gender. The current info loads with the view and is
 * cached in info to prefill the dialogs. Each edit builds a profile for the current user id with
 * only the changed field and sends it. The code then reloads the core info, shows what the server
 * returned and refreshes the locally stored account. A failed save shows a toast and leaves the
 * screen as it was.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.R
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.dialog.GenderPickDialog
import com.solvovan.mifm.ui.dialog.GenderPickListener
import com.solvovan.mifm.ui.dialog.ProfileEditListener
import com.solvovan.mifm.ui.dialog.ProfileInputDialog
import com.solvovan.mifm.util.app.ToastUtils
import com.solvovan.mifm.viewmodel.UserViewModel
import com.trello.rxlifecycle.FragmentEvent
import com.xiaomi.accountsdk.account.data.Gender
import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo
import com.xiaomi.accountsdk.account.data.XiaomiUserProfile
import kotlinx.android.synthetic.main.fragment_profile.*
import log.util.Logger

fun createProfileFragment(): ProfileFragment {
    return ProfileFragment()
}

/**
 * 个人资料：昵称、性别
 */
class ProfileFragment : BaseFragment() {

    private val userViewModel: UserViewModel by instance()
    /**
     * Null until the first load, so a dialog opened earlier starts with no nickname or gender.
     */
    private var info: XiaomiUserCoreInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        back.setOnClickListener { goBack() }
        item_nickname.setOnClickListener {
            ProfileInputDialog.Builder(activity!!).title(R.string.profile_nickname).content(info?.userName)
                    .editListener(object : ProfileEditListener {
                        override fun onEditConfirm(content: String) {
                            // Input is trimmed, and blank input is not saved, so "  " changes
                            // nothing.
                            if (!TextUtils.isEmpty(content.trim())) update { userName = content.trim() }
                        }

                        override fun onEditCancel() {}
                    }).build().show()
        }
        item_gender.setOnClickListener {
            GenderPickDialog.Builder(activity!!).setGender(info?.gender).editListener(object : GenderPickListener {
                // Each pick is sent at once; there is no separate confirm step.
                override fun onGenderPick(gender: Gender) = update { this.gender = gender }
            }).build().show()
        }
        userViewModel.getXiaomiCoreUserInfo()
                .compose(RxSchedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ show(it) }, { Logger.error(it) })
    }

    private fun update(edit: XiaomiUserProfile.() -> Unit) {
        // A missing account gives a null user id.
        val profile = XiaomiUserProfile(userAccountManager.getAccountInfo()?.userId)
        // Only fields set by the edit lambda are filled on the new profile.
        profile.edit()
        userViewModel.updateUserInfo(profile)
                .flatMap { userViewModel.getXiaomiCoreUserInfo() }
                .compose(RxSchedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    show(it)
                    // Passes the current account back so the locally stored account info is
                    // refreshed.
                    userAccountManager.updateLocalUserInfo(userAccountManager.getAccountInfo())
                }, { ToastUtils.showToast(context!!, getString(R.string.profile_save_fail)) })
    }

    private fun show(info: XiaomiUserCoreInfo) {
        this.info = info
        tv_nickname.text = info.userName
        // A null or unlisted gender shows as blank.
        tv_gender.text = when (info.gender) {
            Gender.MALE -> getString(R.string.profile_male)
            Gender.FEMALE -> getString(R.string.profile_female)
            else -> ""
        }
    }
}
