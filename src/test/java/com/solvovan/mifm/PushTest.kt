package com.solvovan.mifm

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.solvovan.mifm.ui.fragment.MediaDetailFragment
import com.solvovan.mifm.ui.fragment.MediaDetailListFragment
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Delivers [content] as a clicked MiPush notification and returns the activity intent it started. */
    private fun push(content: String): Intent {
        app.sendBroadcast(Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName)
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_PAYLOAD, MiPushMessage().apply { this.content = content }))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun albumDetailMessageOpensTheAlbum() {
        val link = push("""{"pushType":"albumDetail","data":{"id":"102","title":"History"}}""")
        assertEquals("mifm://main/view/mediaDetail?id=102&title=History", link.dataString)
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailFragment }
        assertEquals("102", shownScreen(main.supportFragmentManager)!!.arguments!!.getString("id"))
        assertEquals("mifm://main/view/mediaDetail?id=102", push("""{"pushType":"albumDetail","data":{"id":102}}""").dataString)   // a number
    }

    @Test
    fun albumDetailListItemMessageOpensTheTrackListInItsOrder() {
        val link = push("""{"pushType":"albumDetailListItem","data":{"id":"101","title":"Morning Stories"}}""")   // no "order"
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val tracks = listOf("The Red Kite", "Rain on the Bridge", "The Night Ferry", "A Letter Home")
        waitUntil { shownScreen(main.supportFragmentManager) is MediaDetailListFragment && screenTexts(main).filter { it in tracks } == tracks }
        assertEquals("mifm://main/view/mediaDetailList?id=101&order=1", push("""{"pushType":"albumDetailListItem","data":{"id":101,"order":1}}""").dataString)
    }

    @Test
    fun radioItemMessageOpensTheChannel() {
        assertEquals("mifm://main/view/channelDetail?id=201&needPlay=true", push("""{"pushType":"radioItem","data":{"id":201,"needPlay":true}}""").dataString)
    }

    @Test
    fun newsListAndUnknownMessages() {
        assertEquals("mifm://main/view/headlines?cid=2", push("""{"pushType":"newsList","data":{"cid":"2"}}""").dataString)
        val launch = push("""{"pushType":"coupon","data":{}}""")
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
    }
}
