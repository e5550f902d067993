/*
 * Keeps track of the signed-in Xiaomi account, runs the login flow and tells listeners when the
 * account changes. AccountInfo is held in memory and backed by AccountInfoCache. startLogin
 * decides whether to offer the phone's system account. loginXiaomi then subscribes AuthSubscriber
 * to innerLoginXiaoMi on the IO scheduler and shows a progress dialog. That chain saves the
 * result, notifies update listeners on the main thread, and retries a failed system-account login
 * once as a manual login. retryCount is shared by the retry branch and AuthSubscriber. release
 * tears down the authenticator, subscriptions, dialog and RxBus registration.
 */
package com.solvovan.mifm.account

import android.accounts.Account
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Window
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.R
import com.solvovan.mifm.account.session.XiaomiAuthenticator
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.socialize.SocializeManager
import com.solvovan.mifm.socialize.exceptions.AuthCancelException
import com.solvovan.mifm.socialize.exceptions.SocialAppNotInstallException
import com.solvovan.mifm.ui.dialog.CustomTipDialog
import com.solvovan.mifm.util.app.ToastUtils
import com.xiaomi.passport.accountmanager.MiAccountManager
import junit.framework.Assert
import log.util.Logger
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class UserAccountManager(val context: Context) {

    /**
     * Reused across logins while its owner activity stays the same; showLoading replaces it when a
     * different activity asks.
     */
    private var dialog: ProgressDialog? = null
    private val accountCache: AccountInfoCache = AccountInfoCache(context.applicationContext)

    /**
     * A plain list, so adding the same listener twice notifies it twice, and remove drops only one
     * occurrence.
     */
    private var mUserAccountUpdateListeners: MutableList<UserAccountUpdateListener> = ArrayList() //帐户信息更新监听器

    /**
     * Null means either not yet loaded or logged out; getAccountInfo reloads it from the cache in
     * both cases.
     */
    private var accountInfo: AccountInfo? = null

    /**
     * Set to null by release and recreated on demand inside innerLoginXiaoMi.
     */
    private var xiaomiAuthenticator: UserAuthenticator? = XiaomiAuthenticator(context)
    private var socialMgr: SocializeManager? = null
    private val subscriptions = CompositeSubscription()
    private var mUserLoginListener: UserLoginListener? = null
    private var miAccountMgr: MiAccountManager = MiAccountManager.get(context.applicationContext)

    fun systemUser(): Account? {
        return systemAccountHelper.account
    }

    private var systemAccountHelper: SystemAccountHelper = context.appKodein().instance<SystemAccountHelper>()
    /**
     * Caps the fallback from a system-account login to manual login at one attempt; AuthSubscriber
     * sets it back to 0 on every outcome.
     */
    private var retryCount = 0;

    /**
     * Registration is undone in release.
     */
    init {
        RxBus.get().register(this)
    }

    /**
     * Lazy load under the instance lock. After logout clears the cache, the reload finds nothing
     * there.
     */
    fun getAccountInfo(): AccountInfo? {
        synchronized(this) {
            if (accountInfo == null) {
                accountInfo = accountCache.loadAccountInfo()
            }
            return accountInfo
        }
    }

    /**
     * True only when the account has a non-empty access token; a null account or a null or empty
     * token gives false.
     */
    fun isUserLoggedIn(): Boolean {
        Logger.debug("userLoggedIn--->")
        val info = getAccountInfo()
        Logger.debug("userLoggedIn---user--->$info")
        val token = info?.accessToken
        Logger.debug("userLoggedIn---hasToken--->${!TextUtils.isEmpty(token)}")
        return !TextUtils.isEmpty(token)
    }

    /**
     * 弹出登录窗口
     */
    fun startLogin(context: Activity, userLoginListener: UserLoginListener? = null) {
        Logger.debug("startLogin--->")

        // No scheduler is applied, so this check and the tip dialog run synchronously on the
        // calling thread.
        Observable.create<Boolean> { subscriber ->
            // 是否为 MIUI 系统
            subscriber.onNext(Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true))
            subscriber.onCompleted()
        }
                .doOnNext { isMiui->
                    miAccountMgr.setUseSystem()
                    Logger.debug("isMiui---->$isMiui------>systemAccount---->${systemAccountHelper.account}")
                    if (isMiui && systemAccountHelper.account != null) {
                        var tipDialog: Dialog? = null
                        val builder = CustomTipDialog.Builder(context)
                        builder.setTitle(context.getString(R.string.account))
                        builder.setMessage("检测到手机已经登录小米帐号，是否直接登录？")
                        builder.setLeftBtnText(context.getString(R.string.cancel))
                        builder.setRightBtnText(context.getString(R.string.login))
                        // The left (cancel) button still starts a login, only without the system
                        // account.
                        builder.setLeftButtonClickListener { _ ->
                            loginXiaomi(context, userLoginListener)
                            tipDialog?.dismiss()
                        }
                        builder.setRightButtonClickListener { _ ->
                            loginXiaomi(context, userLoginListener, true)
                            tipDialog?.dismiss()
                        }
                        // Assigned before any click can happen, so both click handlers can dismiss
                        // the dialog through this variable.
                        tipDialog = builder.create()
                        tipDialog.show()
                    } else {
                        loginXiaomi(context, userLoginListener)
                    }
                }
                .subscribe({ }, { Logger.error(it) })

    }

    /**
     * Replaces any earlier login listener. The dialog is shown after subscribing, on the caller's
     * thread, while the login runs on IO.
     */
    private fun loginXiaomi(activity: Activity, listener: UserLoginListener? = null, useSystemAccount: Boolean = false) {
        mUserLoginListener = listener

        val subscription = innerLoginXiaoMi(activity, useSystemAccount)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(AuthSubscriber())
        subscriptions.add(subscription)

        showLoading(activity)
    }

    private fun showLoading(activity: Activity) {
        if (dialog == null || dialog?.ownerActivity != activity) {
            dialog = ProgressDialog(activity)
            dialog?.setOwnerActivity(activity)
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setMessage(context.resources.getString(R.string.logining))
        }
        // Not shown when it is already visible or when the activity is finishing.
        if ((dialog == null || !dialog!!.isShowing) && !activity.isFinishing()) {
            dialog?.show()
        }
    }

    private fun hideLoading() {
        if (dialog != null) {
            if (dialog?.isShowing!!) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * 注销
     */
    fun logout(): Observable<Boolean> {
        Logger.debug("logout--->xiaomiAuthenticator--->$xiaomiAuthenticator")
        accountInfo = null
        xiaomiAuthenticator?.logout()
        accountCache.clear()
        notifyUserChange(null)
        return Observable.just(true)
    }

    private fun innerLoginXiaoMi(activity: Activity, useSystemAccount: Boolean): Observable<AccountInfo> {
        // The create wrapper defers the authenticator lookup until subscription, so it runs on the
        // IO scheduler that loginXiaomi applies.
        return Observable.create<Boolean> { subscriber ->
            subscriber.onNext(true)
            subscriber.onCompleted()
        }
                .flatMap {
                    if (xiaomiAuthenticator == null) {
                        xiaomiAuthenticator = XiaomiAuthenticator(context)
                    }
                    return@flatMap xiaomiAuthenticator!!.startLoginAuth(activity, useSystemAccount)
                }
                .map { user -> accountCache.saveAccountInfo(user).also { accountInfo = it } }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { this.notifyUserChange(it) }
                .onErrorResumeNext { throwable ->
                    Logger.debug("onErrorResumeNext---useSystemAccount--->$useSystemAccount---retryCount--->$retryCount")
                    // Example: a system-account login fails with a non-cancel error while
                    // retryCount is 0. The count becomes 1, a toast appears, and the chain
                    // resubscribes with useSystemAccount false. A second failure then skips this
                    // branch and reaches AuthSubscriber.onError.
                    if (throwable !is AuthCancelException && useSystemAccount && retryCount < 1) {
                        retryCount += 1;
                        ToastUtils.showToast(activity, "系统帐号登录失败，请手动登录");
                        innerLoginXiaoMi(activity, false).subscribeOn(rx.schedulers.Schedulers.io());
                    } else {
                        Observable.error<AccountInfo>(throwable);
                    }
                }
    }

    /**
     * 运行在主线程
     */
    private fun notifyUserChange(user: AccountInfo?) {
        for (listener in mUserAccountUpdateListeners) {
            listener.onAccountUpdated(user)
        }
    }

    /**
     * A null argument leaves the stored account untouched but still notifies listeners with null.
     */
    fun updateLocalUserInfo(accountInfo: AccountInfo?) {
        if (accountInfo != null) {
            this.accountInfo = accountCache.saveAccountInfo(accountInfo)
        }
        notifyUserChange(accountInfo)
    }

    fun addOnAccountUpdatedListener(listener: UserAccountUpdateListener) {
        // Uses the junit Assert helper; the parameter type is already non-null.
        Assert.assertNotNull(listener)
        mUserAccountUpdateListeners.add(listener)
    }

    fun removeOnAccountUpdatedListener(listener: UserAccountUpdateListener) {
        Assert.assertNotNull(listener)
        mUserAccountUpdateListeners.remove(listener)
    }

    fun release() {
        xiaomiAuthenticator = null

        if (socialMgr != null) {
            socialMgr?.release()
            socialMgr = null
        }

        // An unsubscribed CompositeSubscription unsubscribes anything added later, so logins
        // started after release are cancelled at once.
        subscriptions.unsubscribe()

        mUserLoginListener = null

        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }

        RxBus.get().unregister(this)
    }

    fun clearLoginListener() {
        mUserLoginListener = null
    }

    /**
     * Receives the login outcome on the main thread. A null account counts as failure and drops
     * the listener, while a successful login keeps it.
     */
    private inner class AuthSubscriber : Subscriber<AccountInfo>() {
        override fun onNext(user: AccountInfo?) {
            retryCount = 0
            Logger.debug("auth onNext-->$user")
            hideLoading()
            if (user == null) {
                ToastUtils.showToast(context, context.getString(R.string.login_fail))
                mUserLoginListener?.onLoginFailure()
                mUserLoginListener = null
            } else {
                ToastUtils.showToast(context, context.getString(R.string.login_success))
                mUserLoginListener?.onLoginSuccess()
            }
        }

        override fun onError(e: Throwable?) {
            retryCount = 0
            Logger.debug("auth onError-->" + e?.message)
            hideLoading()
            mUserLoginListener?.onLoginFailure()
            mUserLoginListener = null
            // Cancellation, a missing social app (its own message preferred) and other errors each
            // get a different toast; only the last case is logged.
            if (e is AuthCancelException) {
                ToastUtils.showToast(context, context.getString(R.string.login_cancel))
            } else {
                if (e is SocialAppNotInstallException) {
                    ToastUtils.showToast(context, e.message ?: context.getString(R.string.app_not_install_yet))
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.login_fail))
                    Logger.error(e)
                }
            }
        }

        /**
         * Reset here too, so a stream that completes without emitting still allows a fresh retry
         * next time.
         */
        override fun onCompleted() {
            retryCount = 0
            Logger.debug("auth complete")
        }
    }
}
