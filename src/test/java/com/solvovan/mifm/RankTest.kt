package com.solvovan.mifm

import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.cpplugin.PluginManager
import com.solvovan.mifm.cpplugin.TaskPayloadState
import com.solvovan.mifm.data.repositories.DetailRepository
import com.solvovan.mifm.plugin.PluginException
import com.solvovan.mifm.rank.RankFragment
import com.solvovan.mifm.rank.RankListFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RankTest {

    @Test
    fun rankLinkListsTheAlbumsOfTheFirstRankType() {
        val main = openMain("mifm://main/view/rank")
        fun all(m: FragmentManager): List<Fragment> = m.fragments.filterNotNull().flatMap { listOf(it) + all(it.childFragmentManager) }
        waitUntil(10000) { all(main.supportFragmentManager).any { it is RankFragment } }
        val rank = all(main.supportFragmentManager).first { it is RankFragment }
        waitUntil { visibleTexts(rank.childFragmentManager.fragments.firstOrNull { it is RankListFragment }?.view).count { it.matches(Regex("\\d\\. .*")) } >= 3 }
        val first = visibleTexts(rank.childFragmentManager.fragments.first { it is RankListFragment }.view)
        assertEquals(listOf("1. Morning Stories", "2. Learn English Daily", "3. History in Ten Minutes"), first.filter { it.matches(Regex("\\d\\. .*")) }.take(3))
    }

    @Test
    fun pluginsGiveAFreeTrackItsAddressAndRefuseAnUnboughtPaidOne() {
        val app = RuntimeEnvironment.getApplication()
        val plugins = app.appKodein().instance<PluginManager>()
        plugins.requestPlugins(app, false)
        waitUntil { plugins.plugins.any { it.name == "qingting" } }
        val album = app.appKodein().instance<DetailRepository>().getMediaDetail("102", "asc").toBlocking().first().data!!
        assertTrue(plugins.checkPlugin(app, album, "qingting").toBlocking().first())
        assertTrue(plugins.fetchPassage(app, true, album.sections[0], album).toBlocking().first().url.endsWith("/audio/1021.mp3?cp=ximalaya"))
        val refused = try { plugins.fetchPassage(app, true, album.sections[1], album).toBlocking().first(); null } catch (e: RuntimeException) { e.cause ?: e }
        assertEquals(TaskPayloadState.CURRENT_USR_NEED_PURCHASE.code.toString(), (refused as PluginException).code)
    }
}
