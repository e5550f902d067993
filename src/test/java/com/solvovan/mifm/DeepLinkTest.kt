package com.solvovan.mifm

import android.content.Intent
import android.net.Uri
import com.solvovan.mifm.ui.fragment.AudioPlayFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Test
    fun playerLinkOpensThePlayerScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mifm://main/view/player")))
        waitUntil { shownScreen(main.get().supportFragmentManager) is AudioPlayFragment }
    }
}
