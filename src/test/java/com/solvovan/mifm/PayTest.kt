package com.solvovan.mifm

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.widget.TextView
import com.solvovan.mifm.ui.fragment.TabHostFragment
import com.alipay.sdk.app.PayTask
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.account.AccountInfo
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.pay.PayChecker
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.ui.fragment.BuyHistoryFragmentFactory
import com.solvovan.mifm.ui.fragment.PayFragment
import com.solvovan.mifm.viewmodel.MediaDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.ApiServer

@RunWith(RobolectricTestRunner::class)
class PayTest {
    private fun album(main: MainActivity): MediaDetailData {
        var album: MediaDetailData? = null
        MediaDetailViewModel(main).getMediaDetail("102", true).subscribe { album = it.data }
        waitUntil { album != null }
        return album!!
    }

    @After
    fun clear() {
        MediaManager.getInstance().stop()
        DataContainer.clearData()
    }

    @Test
    fun nextOntoAnUnboughtPaidTrackOpensPayWhereOnlyAPaidOrderPlaysItAndListsTheAlbum() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        main.appKodein().instance<UserAccountManager>().updateLocalUserInfo(AccountInfo("u-pay", "tok"))
        val locked = album(main)
        assertFalse(PayChecker.checkPay(locked, locked.sections[1]))

        PlaySwitchPrefs(main).putBoolean("mobile_play_switch", true)   // Robolectric's network is mobile data
        val played = mutableListOf<DataSource>()
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(600000, 0) }
        val mm = MediaManager.getInstance()
        mm.playAlbum(locked, 0, locked.sections, 1, 1, 0)
        waitUntil { mm.isPlaying() }
        mm.playNext()   // onto the paid track: its provider's plugin refuses it, the vip sound plays and pay opens
        waitUntil { shownScreen(main.supportFragmentManager) is PayFragment }
        assertTrue(mm.isNeedPay() && !mm.isPlaying())
        val pay = shownScreen(main.supportFragmentManager) as PayFragment
        val status = pay.view!!.findViewById<TextView>(R.id.pay_status)
        pay.view!!.findViewById<TextView>(R.id.pay_button).performClick()
        waitUntil { status.text.isNotEmpty() }
        assertEquals(main.getString(R.string.pay_cancel), status.text.toString())
        assertEquals(1, ApiServer.orderIds().size)
        assertFalse(album(main).is_buy)

        val order = ApiServer.routes["/mifm/v1/pay/order"]!!
        ApiServer.routes["/mifm/v1/pay/order"] = { r -> order(r).also { ApiServer.markPaid(ApiServer.orderIds().last()) } }
        try {
            PayTask.setNextResultStatus(PayTask.STATUS_PAID)
            pay.view!!.findViewById<TextView>(R.id.pay_button).performClick()
            waitUntil { status.text == main.getString(R.string.pay_success) }
        } finally {
            ApiServer.routes["/mifm/v1/pay/order"] = order
        }
        val bought = album(main)
        assertTrue(bought.is_buy && PayChecker.checkPay(bought, bought.sections[1]))
        mm.start()
        waitUntil { mm.isPlaying() && DataContainer.lastItem?.id == "1022" }
        assertEquals(DataSource.toDataSource(ApiServer.start() + "audio/1022.mp3?cp=ximalaya"), played.last())   // the plugin's address
        main.open(BuyHistoryFragmentFactory.createBuyHistoryFragment())
        waitUntil { "History in Ten Minutes" in visibleTexts(shownScreen(main.supportFragmentManager)?.view) }
    }
}

/** Opens [screen] over the tab host, as ContentFragment opens the screens of links and events. */
fun MainActivity.open(screen: SupportFragment) {
    fun tabHost(fm: FragmentManager): TabHostFragment? = fm.fragments.firstNotNullOfOrNull { it as? TabHostFragment ?: it?.let { f -> tabHost(f.childFragmentManager) } }
    waitUntil { tabHost(supportFragmentManager) != null }
    tabHost(supportFragmentManager)!!.start(screen)
}
