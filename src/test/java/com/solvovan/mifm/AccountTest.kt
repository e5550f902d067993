package com.solvovan.mifm

import android.content.ContextWrapper
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.account.AccountInfo
import com.solvovan.mifm.account.AccountInfoCache
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.account.UserAccountUpdateListener
import com.solvovan.mifm.ui.fragment.CollectFragmentFactory
import com.solvovan.mifm.ui.fragment.MineFragment
import com.solvovan.mifm.ui.fragment.ProfileFragment
import com.solvovan.mifm.ui.fragment.SuggestFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.ApiServer

/** Opens MainActivity and its Mine tab; returns the activity. */
fun openMine(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    val tabBar = main.findViewById<LinearLayout>(R.id.tabBar)
    waitUntil { tabBar.childCount == 5 }
    tabBar.getChildAt(4).performClick()
    waitUntil { shownScreen(main.supportFragmentManager) is MineFragment }
    return main
}

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Test
    fun signInFromTheMinePageCachesTheServersTokenAndSignOutClearsIt() {
        val main = openMine()
        val accounts = (main.application as MainApp).kodein.instance<UserAccountManager>()
        val told = mutableListOf<AccountInfo?>()
        accounts.addOnAccountUpdatedListener(object : UserAccountUpdateListener {
            override fun onAccountUpdated(accountInfo: AccountInfo?) { told.add(accountInfo) }
        })
        val name = main.findViewById<TextView>(R.id.tv_user_name)
        assertEquals(main.getString(R.string.login), name.text.toString())

        main.findViewById<android.view.View>(R.id.user_layout).performClick()
        waitUntil { told.isNotEmpty() }   // saved on the io thread, told on the main thread after it
        val cached = AccountInfoCache(main).loadAccountInfo()!!
        assertTrue(cached.accessToken.startsWith("app-"))
        assertEquals(cached.userId, told.single()!!.userId)
        waitUntil { name.text.toString() == cached.userId }
        accounts.updateLocalUserInfo(AccountInfo(cached.userId, "app-renewed"))
        assertEquals("app-renewed", accounts.getAccountInfo()!!.accessToken)

        main.findViewById<android.view.View>(R.id.item_logout).performClick()
        waitUntil { name.text.toString() == main.getString(R.string.login) }
        assertNull(AccountInfoCache(main).loadAccountInfo())
        assertFalse(accounts.isUserLoggedIn())
        assertNull(told.last())

        main.finish()   // signing in again from a new main screen shows the loading there
        val again = openMine()
        again.findViewById<android.view.View>(R.id.user_layout).performClick()
        assertSame(again, (ShadowDialog.getLatestDialog().context as ContextWrapper).baseContext)
        waitUntil { accounts.isUserLoggedIn() }
    }

    @Test
    fun feedbackReachesTheServerButAnEmptyOneIsNotSent() {
        val main = openMine()
        main.findViewById<android.view.View>(R.id.item_suggest).performClick()
        waitUntil { shownScreen(main.supportFragmentManager) is SuggestFragment }
        val submit = main.findViewById<android.view.View>(R.id.submit)
        ApiServer.received.clear()
        submit.performClick()
        Thread.sleep(300); waitUntil { true }
        assertTrue(ApiServer.received.none { it.startsWith("/mifm/v1/feedback") })

        main.findViewById<TextView>(R.id.edt_content).text = "More jazz, please"
        submit.performClick()
        waitUntil { ApiServer.received.any { it.startsWith("/mifm/v1/feedback") && "More jazz, please" in it } }
        waitUntil { shownScreen(main.supportFragmentManager) is MineFragment }
    }

    @Test
    fun signingInFromTheFavouritesPageLoadsThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        val page = CollectFragmentFactory.createCollectFragment()
        main.open(page)
        waitUntil { main.getString(R.string.login) in visibleTexts(page.view) }
        page.view!!.findViewById<android.view.View>(R.id.tv_need_login).performClick()
        waitUntil { main.getString(R.string.empty_collect) in visibleTexts(page.view) }
    }

    @Test
    fun aNicknameChangeIsSavedAndShownButAnEmptyOneIsRefused() {
        val main = openMine()
        val user = main.findViewById<android.view.View>(R.id.user_layout)
        user.performClick()
        waitUntil { main.findViewById<TextView>(R.id.tv_user_name).text.toString() != main.getString(R.string.login) }
        user.performClick()
        waitUntil { shownScreen(main.supportFragmentManager) is ProfileFragment }
        val nick = main.findViewById<TextView>(R.id.tv_nickname)
        waitUntil { nick.text.isNotEmpty() }
        fun edit(text: String): android.view.View {
            main.findViewById<android.view.View>(R.id.item_nickname).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<TextView>(R.id.edtNickname).text = text
            return dialog.findViewById(R.id.confirm)
        }
        edit("Jazz Fan").performClick()
        waitUntil { nick.text.toString() == "Jazz Fan" }

        assertFalse(edit("").isEnabled)
        edit("  ").performClick()
        Thread.sleep(300); waitUntil { true }
        assertEquals("Jazz Fan", nick.text.toString())
    }
}
