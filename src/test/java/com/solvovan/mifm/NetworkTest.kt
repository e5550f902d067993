package com.solvovan.mifm

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.account.AccountInfo
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.data.api.APIUrl
import com.solvovan.mifm.network.api.ApiClient
import com.solvovan.mifm.network.api.HomeService
import com.solvovan.mifm.ui.fragment.DevelopFragment
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import standin.ApiServer
import java.net.InetSocketAddress
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApp
    private fun banners() = app.kodein.instance<Retrofit>().create(HomeService::class.java).getHomeBannerData()

    @Test
    fun bannersComeThroughTheAppsRetrofitParsedIntoTheirModel() {
        val banners = banners().toBlocking().first().data!!
        assertEquals(listOf("Morning Stories", "History in Ten Minutes"), banners.map { it.title })
        assertEquals(ApiServer.base + "img/banner1.png", banners[0].img)
        assertEquals("mifm://main/view/mediaDetail?id=101", banners[0].sch)
    }

    @Test
    fun a401AnswerSignsTheUserOut() {
        val accounts = app.kodein.instance<UserAccountManager>()
        accounts.updateLocalUserInfo(AccountInfo("77", "app-x"))
        assertTrue(accounts.isUserLoggedIn())
        ApiServer.expire("77")
        app.kodein.instance<Retrofit>().create(com.solvovan.mifm.network.api.CollectService::class.java)
                .let { Thread { try { it.getCollectList().toBlocking().first() } catch (e: Exception) {} }.start() }
        waitUntil { !accounts.isUserLoggedIn() }
        assertNull(accounts.getAccountInfo())
    }

    @Test
    fun theAccountGoesOnlyWithApiRequests() {
        app.kodein.instance<UserAccountManager>().updateLocalUserInfo(AccountInfo("77", "app-x"))
        val tokens = mutableListOf<String?>()
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> tokens.add(ex.requestHeaders.getFirst("token")); ex.sendResponseHeaders(200, -1); ex.close() }
            start()
        }
        try {
            app.kodein.instance<OkHttpClient>().newCall(Request.Builder().url("http://127.0.0.1:${other.address.port}/img/cover.png").build()).execute().close()
            assertEquals(listOf<String?>(null), tokens)
        } finally {
            other.stop(0)
        }
    }

    @Test
    fun aFormPostReachesTheServerWithItsValuesWhole() {
        ApiServer.received.clear()
        ApiClient(app).doPostRequest(ApiServer.start() + "mifm/v1/feedback", mutableMapOf("content" to "Tea & toast = 2+1"), ApiClient.MEDIA_TYPE_URLENCODED).toBlocking().first()
        val form = ApiServer.received.single().substringAfter(' ').split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        assertEquals("Tea & toast = 2+1", form["content"])
    }

    @Test
    fun theStatIsPostedAtStart() {
        ApiServer.received.clear()
        openMine()
        waitUntil { ApiServer.received.any { it.startsWith("/mifm/v1/stat/di ") } }
    }

    @Test
    fun theDeveloperScreensHostSwitchSendsTheNextRequestThere() {
        val hits = mutableListOf<String>()
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> hits.add(ex.requestURI.path); val b = "{\"data\":[]}".toByteArray()
                ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
            start()
        }
        try {
            val main = openMine()
            main.findViewById<android.view.View>(R.id.item_develop).performClick()
            waitUntil { shownScreen(main.supportFragmentManager) is DevelopFragment }
            main.findViewById<android.view.View>(R.id.testHostSelect).performClick()
            waitUntil { true }
            val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            assertEquals(APIUrl.hosts.size, list.childCount)
            list.getChildAt(EnvConfigModel.CUSTOM_HOST_INDEX).performClick()
            val custom = ShadowDialog.getLatestDialog() as AlertDialog
            waitUntil { custom.isShowing }
            firstEditText(custom.window!!.decorView)!!
                    .setText("127.0.0.1:${other.address.port}")
            custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil { !custom.isShowing }   // not past changeHost's restart, 500 ms later on the looper's clock
            assertEquals("http://127.0.0.1:${other.address.port}/", APIUrl.currentHost)
            assertEquals(0, banners().toBlocking().first().data!!.size)
            assertEquals(listOf("/mifm/v1/home/banners"), hits)
        } finally {
            other.stop(0)
            ApiServer.pointApp(app)
        }
    }

    private fun firstEditText(v: android.view.View): EditText? = v as? EditText
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { firstEditText(g.getChildAt(it)) }.firstOrNull() }
}
