package com.solvovan.mifm

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.solvovan.mifm.jsbridge.ComponentProvider
import com.solvovan.mifm.jsbridge.CustomInteraction
import com.solvovan.mifm.jsbridge.CustomWebActionView
import com.solvovan.mifm.jsbridge.jscall.GetAppInfoProcessor
import com.solvovan.mifm.jsbridge.jscall.OpenNewViewProcessor
import com.solvovan.mifm.jsbridge.jscall.SetHeaderRightProcessor
import com.solvovan.mifm.jsbridge.jscall.SetStatusBarProcessor
import com.solvovan.mifm.jsbridge.jscall.ShareJsCallProcessor
import com.solvovan.mifm.jsbridge.jscall.StartLoginProcessor
import com.solvovan.mifm.jsbridge.jscall.WxAuthProcessor
import com.solvovan.mifm.network.api.ApiClient
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.share.ShareHelper
import com.solvovan.mifm.socialize.SocializeManager
import com.solvovan.mifm.socialize.share.NewShareInfo
import com.solvovan.mifm.ui.dialog.ShareSheetDialog
import com.solvovan.mifm.util.app.ToastUtils
import me.yamlee.jsbridge.WVJBWebViewClient
import me.yamlee.jsbridge.ui.Interaction
import me.yamlee.jsbridge.ui.WebActionView

/**
 * 网页：WebView + JS bridge（jsbridge/jscall 的处理器回答页面的调用）
 */
class WebActivity : BaseActivity(), ComponentProvider, CustomInteraction, CustomWebActionView {

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_THEME = "theme"

        @JvmStatic
        @JvmOverloads
        fun createIntent(url: String, context: Context, theme: String = "normal"): Intent =
                Intent(context, WebActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_THEME, theme)
    }

    private lateinit var webView: WebView
    private lateinit var bridge: WVJBWebViewClient
    private lateinit var infoView: TextView
    private val socializeManager by lazy { SocializeManager(applicationContext) }
    private val shareHelper by lazy { ShareHelper(this, socializeManager) }
    private val httpClient by lazy { ApiClient(applicationContext) }
    private val wxAuthProcessor = WxAuthProcessor(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        if (intent.getStringExtra(EXTRA_THEME) ?: "normal" != "normal") findViewById<View>(R.id.web_title_bar).visibility = View.GONE
        findViewById<View>(R.id.web_back).setOnClickListener { onBackPressed() }
        infoView = findViewById(R.id.web_info)
        webView = findViewById(R.id.web_view)
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                findViewById<TextView>(R.id.web_title).text = title
            }
        }
        bridge = object : WVJBWebViewClient(webView) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = hideInfoView()

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame != false) showLoadFail()
            }
        }
        listOf(GetAppInfoProcessor(this), OpenNewViewProcessor(this), SetHeaderRightProcessor(this), SetStatusBarProcessor(this),
                ShareJsCallProcessor(this), StartLoginProcessor(this), wxAuthProcessor).forEach { bridge.registerProcessor(it) }
        if (NetworkManager.isNetworkConnected(this)) webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "") else showNetUnconnected()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!bridge.onActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        socializeManager.release()
        super.onDestroy()
    }

    override fun provideSocialManager(): SocializeManager = socializeManager
    override fun provideHttpClient(): ApiClient = httpClient
    override fun provideShareHelper(): ShareHelper = shareHelper

    override fun startWxAuth() {
        // the answer comes on the main looper, after the bridge has handed the processor its callback
        socializeManager.wxAuth().observeOn(RxSchedulers.main()).subscribe({ wxAuthProcessor.answer(it, "") }, {
            val msg = it.message ?: getString(R.string.app_not_install_yet)
            ToastUtils.showToast(this, msg)
            wxAuthProcessor.answer("", msg)
        })
    }

    override fun provideWebLogicView(): WebActionView = this
    override fun provideWebInteraction(): Interaction = this
    override fun provideActivityContext() = this
    override fun provideActivity() = this
    override fun provideContext(): Context = this
    override fun provideApplicationContext(): Context = applicationContext

    override fun startNearActivity(intent: Intent) = startActivity(intent)
    override fun startNearActivityForResult(intent: Intent, requestCode: Int) = startActivityForResult(intent, requestCode)

    override fun setHeaderRightButton(text: String?, listener: View.OnClickListener?) {
        val right = findViewById<TextView>(R.id.web_right)
        right.text = text
        right.setOnClickListener(listener)
        right.visibility = View.VISIBLE
    }

    override fun showShareDialog(shareInfo: NewShareInfo, listener: ShareHelper.ShareHelperListener?) {
        ShareSheetDialog(this).show(shareInfo, listener)
    }

    override fun showLoadFail() = showInfo(R.string.load_data_error)

    override fun showNetUnconnected() = showInfo(R.string.no_network)

    override fun hideInfoView() {
        infoView.visibility = View.GONE
    }

    private fun showInfo(text: Int) {
        infoView.setText(text)
        infoView.visibility = View.VISIBLE
    }
}
