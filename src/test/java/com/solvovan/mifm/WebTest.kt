package com.solvovan.mifm

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.google.gson.Gson
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.ui.dialog.ShareSheetDialog
import com.solvovan.mifm.ui.fragment.MediaDetailFragment
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.util.app.ToastUtils
import me.yamlee.jsbridge.JsCallData
import me.yamlee.jsbridge.WVJBWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebTest {
    private val url = "http://127.0.0.1/agreement.html"
    private val web by lazy { Robolectric.buildActivity(WebActivity::class.java, WebActivity.createIntent(url, RuntimeEnvironment.getApplication())).setup().get() }
    private val answers = mutableListOf<String>()

    /** One call of the page through the screen's bridge; its answers (JSON) land in [answers]. */
    private fun call(func: String, params: String = "{}", to: MutableList<String> = answers) =
            (shadowOf(web.findViewById<WebView>(R.id.web_view)).webViewClient as WVJBWebViewClient).dispatch(JsCallData(func, params)) { to += Gson().toJson(it) }

    private fun sheet() = ShadowDialog.getLatestDialog() as ShareSheetDialog

    /** Taps [id] on the shown share sheet; returns the toast it brings. */
    private fun tapShare(id: Int): String? {
        ToastUtils.lastShowToast = -1000   // toasts closer than 0.9 s apart are dropped
        assertTrue(sheet().isShowing)
        sheet().findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun pageLoadsAndTheBridgeAnswersItsCalls() {
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(call("getAppInfo"))
        assertTrue(answers[0], answers[0].contains("\"status\":\"ok\"") && answers[0].contains("\"device_id\"") && answers[0].contains("\"model\""))
        assertFalse(call("noSuchCall"))
        assertTrue(answers[1], answers[1].contains("\"status\":\"fail\""))
        assertFalse(call("setStatusBar"))   // no color given
        assertTrue(answers[2], answers[2].contains("\"status\":\"fail\""))
        assertTrue(call("setStatusBar", """{"color":"#FFFFFF"}"""))
    }

    @Test
    fun openNewViewStartsAWebPageAndAnswersWithItsResult() {
        assertTrue(call("openNewView", """{"url":"http://127.0.0.1/help.html","requestCode":7}"""))
        val started = shadowOf(web).nextStartedActivityForResult
        assertEquals(WebActivity::class.java.name, started.intent.component!!.className)
        assertEquals("http://127.0.0.1/help.html", started.intent.getStringExtra("url"))
        assertTrue(answers.isEmpty())
        shadowOf(web).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(answers.single(), answers.single().contains("\"status\":\"ok\"") && answers.single().contains("\"requestCode\":7"))
    }

    @Test
    fun setHeaderRightAddsATitleButtonWhoseTapOpensItsLink() {
        assertTrue(call("setHeaderRight", """{"text":"Rules","clickJumpUrl":"http://127.0.0.1/rules.html"}"""))
        val right = web.findViewById<TextView>(R.id.web_right)
        assertTrue(right.isShown && right.text.toString() == "Rules")
        right.performClick()
        assertEquals("http://127.0.0.1/rules.html", shadowOf(web).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun shareShowsTheSheetAndAnswersWithItsResult() {
        val share = """{"title":"Agreement","targetUrl":"$url"}"""
        call("share", share)
        assertEquals(web.getString(R.string.app_not_install_yet), tapShare(R.id.share_wechat))   // social apps are not installed
        assertTrue(answers.last(), answers.last().contains("\"status\":\"fail\""))

        call("share", share)
        assertEquals(web.getString(R.string.share_toast_success), tapShare(R.id.share_system))
        val chooser = shadowOf(web).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(chooser.action == Intent.ACTION_CHOOSER && send.action == Intent.ACTION_SEND && url in send.getStringExtra(Intent.EXTRA_TEXT)!!)
        assertTrue(answers.last(), answers.last().contains("\"status\":\"ok\""))

        call("share", share)
        tapShare(R.id.share_cancel)
        assertTrue(answers.last(), answers.last().contains("\"status\":\"cancel\""))
    }

    @Test
    fun startLoginSignsInThenAnswersAndASignedInUserIsAnsweredToo() {
        call("startLogin")
        waitUntil { answers.isNotEmpty() }
        assertTrue(web.application.let { (it as MainApp).kodein.instance<UserAccountManager>() }.isUserLoggedIn())
        assertTrue(answers[0], answers[0].contains("\"result\":true"))
        val again = mutableListOf<String>()   // a second call is answered on its own callback
        call("startLogin", to = again)
        waitUntil { again.isNotEmpty() }
        assertTrue(again[0], again[0].contains("\"result\":true") && answers.size == 1)
    }

    @Test
    fun wxAuthIsAnsweredThatWeChatIsNotInstalled() {
        call("wxAuth")
        waitUntil { answers.isNotEmpty() }
        assertTrue(answers[0], answers[0].contains("\"status\":\"fail\"") && answers[0].contains(web.getString(R.string.app_not_install_yet)))
    }

    @Test
    fun theAlbumDetailsShareOpensTheShareSheetWithTheAlbumsLink() {
        val main = openMain()
        EventBusUtils.postEvent(ChannelClickEvent("101", "Morning Stories"))
        waitUntil(10000) { shownScreen(main.supportFragmentManager) is MediaDetailFragment && "Lin Wei" in screenTexts(main).joinToString() }
        shownScreen(main.supportFragmentManager)!!.view!!.findViewById<View>(R.id.share).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is ShareSheetDialog }
        tapShare(R.id.share_system)
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("mifm://main/view/mediaDetail?id=101"))
    }
}
