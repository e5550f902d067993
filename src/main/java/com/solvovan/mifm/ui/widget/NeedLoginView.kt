/*
 * Shows a login prompt whose text, when tapped, starts the login flow through UserAccountManager.
 * This happens only when no user is logged in and the view's context is an Activity. Each
 * constructor calls initView. initView injects dependencies from the application Kodein before it
 * inflates the layout and sets the click listener.
 */
package com.solvovan.mifm.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.R
import com.solvovan.mifm.account.UserAccountManager

class NeedLoginView : FrameLayout, KodeinInjected {
    override val injector = KodeinInjector()
    /**
     * Resolved through the injector, so it is usable only after injector.inject runs in initView.
     */
    private val userAccountManager: UserAccountManager by instance()

    private val needLoginText: TextView by lazy { findViewById<TextView>(R.id.tv_need_login) }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Injection runs first so that userAccountManager can be resolved when the click listener
        // fires.
        injector.inject(context.appKodein())
        LayoutInflater.from(getContext()).inflate(R.layout.need_login_view, this)

        needLoginText.setOnClickListener({
            val context = getContext()
            // If the context is not an Activity, for example a wrapped context, a tap does
            // nothing.
            if(!userAccountManager.isUserLoggedIn() && context is Activity) {
                userAccountManager.startLogin(context)
            }
        })
    }
}
