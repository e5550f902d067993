/*
 * A launch screen that plays a bundled video while logo and slogan animations run, then fades to
 * MainActivity when the video completes or errors. onCreate finishes at once when the activity
 * isn't its task's root. Otherwise it binds the views, starts the video and asks the plugin
 * manager for plugins. onStop pauses playback and shows a black background, and onStart calls
 * playLaunchVideo again, so the video restarts each time the screen becomes visible.
 */
package com.solvovan.mifm

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein
import com.solvovan.mifm.cpplugin.PluginManager
import log.util.Logger
import org.jetbrains.anko.backgroundColor

/**
 * 主要作用:
 *         用来  播放 Video
 *         请求 plugin
 */
class SplashActivity : BaseActivity(), KodeinInjected {

    private var mHandler: Handler? = null

    override val injector = KodeinInjector()

    /**
     * The injector resolves this only after inject() runs in onCreate, so it must not be read
     * before that call.
     */
    private val pluginManager: PluginManager by injector.typed.instance(PluginManagerTypeToken(), null as String?)

    private lateinit var videoContainer: RelativeLayout
    private lateinit var videoView: VideoView
    private lateinit var logoView: ImageView
    private lateinit var sloganView: ImageView


    /**
     * This is set to true when the handoff to MainActivity begins.
     */
    private var timeOut = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.splash_activity)

        // This must run before pluginManager is first read at the end of onCreate.
        inject(appKodein())

        // 判断如果这个不是主activity，就关闭自己
        try {
            // When the activity isn't its task's root, it closes before any views, video or plugin
            // request are set up.
            if (!this@SplashActivity.isTaskRoot) {
                this@SplashActivity.finish()
                return
            }
        } catch (e: Exception) {
        }

        initView()

        mHandler = Handler()

        playLaunchVideo()

        pluginManager.requestPlugins(applicationContext, false)
    }

    private fun initView() {
        videoContainer = findViewById(R.id.video_container)
        videoView = findViewById(R.id.videoView)
        logoView = findViewById(R.id.logoView)
        sloganView = findViewById(R.id.sloganView)
    }

    private fun startMainActivity() {
        // This overrides any forced fullscreen on the window before the fade to the next screen.
        timeOut = true
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        val intent = Intent()
        intent.setClass(this@SplashActivity, MainActivity::class.java)
        startActivityAndFinish(intent)
    }


    private fun startActivityAndFinish(intent: Intent) {
        // Clears every pending callback and message, then drops the handler so no later work is
        // posted through it.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null

        startActivity(intent)
        // This is called right after startActivity so that the fade replaces the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun playLaunchVideo() {
        Logger.log("playLaunchVideo")
        videoContainer.visibility = View.VISIBLE

        // Builds an android.resource URI from the package name and the raw resource's numeric id,
        // which VideoView can open.
        val uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.launch_video)

        videoView.setOnPreparedListener { mediaPlayer ->
            Logger.log("VideoOnPrepared")
            // Removes the placeholder background once playback is ready, and onStop puts a black
            // one back.
            videoView.background = null
            logoView.setImageResource(R.drawable.launch_logo_anim)
            (logoView.drawable as AnimationDrawable).start()
            sloganView.setImageResource(R.drawable.launch_slogan_anim)
            (sloganView.drawable as AnimationDrawable).start()
        }
        videoView.setOnCompletionListener {
            Logger.log("VideoOnCompletion")
            startMainActivity()
        }
        videoView.setOnErrorListener { mediaPlayer, i, i1 ->
            Logger.log("VideoOnError")
            startMainActivity()
            // Returning true marks the error as handled, so the completion listener does not also
            // start MainActivity.
            true
        }
        videoView.setVideoURI(uri)
        videoView.start()

    }

    override fun onStop() {
        super.onStop()
        // Pausing keeps the video from running while hidden, and the black background covers the
        // surface until onStart replays it.
        videoView.pause()
        videoView.backgroundColor = resources.getColor(R.color.palette_black)
    }

    override fun onStart() {
        super.onStart()
        // This runs right after onCreate too, so setVideoURI and start are called again and the
        // video restarts from its beginning.
        playLaunchVideo()
    }

}
