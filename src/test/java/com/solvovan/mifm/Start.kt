package com.solvovan.mifm

import android.content.Intent
import android.net.Uri
import android.widget.VideoView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * Starts the app in its host, Robolectric, as a launcher would (the stand-in API server runs in-process: TestApp),
 * lets the launch video end and prints what the main screen shows; with a mifm://main/... link it then opens
 * MainActivity with it, as `am start -d` would, and prints that screen.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        System.setProperty("mifm.link", args.firstOrNull().orEmpty())
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartRun {
    @Test
    fun run() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        shadowOf(splash.findViewById<VideoView>(R.id.videoView)).onCompletionListener.onCompletion(null)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val tabBar = main.get().findViewById<android.view.View>(R.id.tabBar)
        waitUntil(10000) { visibleTexts(tabBar).isNotEmpty() }
        Thread.sleep(1000)
        waitUntil { true }
        println("Tabs: " + visibleTexts(tabBar).joinToString(" | "))
        println("Screen: " + visibleTexts(main.get().findViewById(R.id.tabContainer)).joinToString(" | "))
        val link = System.getProperty("mifm.link").orEmpty()
        if (link.isNotEmpty()) {
            main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            Thread.sleep(1000)
            waitUntil { true }
            println("Opened: " + (shownScreen(main.get().supportFragmentManager)?.javaClass?.simpleName ?: "nothing"))
            println("Screen: " + visibleTexts(main.get().window.decorView).joinToString(" | "))
        }
    }
}

/** The innermost screen shown: the last visible fragment, looked for down the fragment tree. */
fun shownScreen(manager: FragmentManager): Fragment? {
    val shown = manager.fragments.lastOrNull { it != null && it.isVisible } ?: return null
    return shownScreen(shown.childFragmentManager) ?: shown
}
