package com.solvovan.mifm

import android.content.Intent
import android.net.Uri
import android.support.design.widget.BottomSheetDialog
import com.solvovan.mifm.ui.fragment.AudioPlayFragment
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Test
    fun playerLinkOpensThePlayerScreenAndOnAShownPlayerItsTimer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mifm://main/view/player")))
        waitUntil { shownScreen(main.get().supportFragmentManager) is AudioPlayFragment }
        val player = shownScreen(main.get().supportFragmentManager)
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mifm://main/view/player?showTime=1")))   // the notification's timer action
        waitUntil { ShadowDialog.getLatestDialog().let { it is BottomSheetDialog && it.isShowing } }
        assertSame(player, shownScreen(main.get().supportFragmentManager))
    }
}
