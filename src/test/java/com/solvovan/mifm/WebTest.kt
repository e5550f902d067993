package com.solvovan.mifm

import android.webkit.WebView
import com.google.gson.Gson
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

@RunWith(RobolectricTestRunner::class)
class WebTest {
    @Test
    fun pageLoadsAndTheBridgeAnswersItsCalls() {
        val url = "http://127.0.0.1/agreement.html"
        val web = Robolectric.buildActivity(WebActivity::class.java, WebActivity.createIntent(url, RuntimeEnvironment.getApplication())).setup().get()
        val view = shadowOf(web.findViewById<WebView>(R.id.web_view))
        assertEquals(url, view.lastLoadedUrl)
        val bridge = view.webViewClient as WVJBWebViewClient

        val answers = mutableListOf<String>()
        assertTrue(bridge.dispatch(JsCallData("getAppInfo", "{}")) { answers += Gson().toJson(it) })
        assertTrue(answers[0], answers[0].contains("\"status\":\"ok\"") && answers[0].contains("\"device_id\"") && answers[0].contains("\"model\""))
        assertFalse(bridge.dispatch(JsCallData("noSuchCall", "{}")) { answers += Gson().toJson(it) })
        assertTrue(answers[1], answers[1].contains("\"status\":\"fail\""))
    }
}
