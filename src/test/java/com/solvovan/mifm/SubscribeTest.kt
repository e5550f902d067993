package com.solvovan.mifm

import android.content.Intent
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.account.AccountInfo
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.data.repositories.CollectRepository
import com.solvovan.mifm.data.repositories.HistoryRepository
import com.solvovan.mifm.ui.fragment.BuyHistoryFragmentFactory
import com.solvovan.mifm.ui.fragment.CollectFragmentFactory
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.events.OnCollectChangeEvent
import com.solvovan.mifm.ui.fragment.createHistoryFragment
import com.solvovan.mifm.viewmodel.MediaDetailViewModel
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscribeTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()

    private fun texts() = visibleTexts(shownScreen(main.supportFragmentManager)?.view)

    @Test
    fun historyListsWhatWasPlayedNewestFirst() {
        val history = main.appKodein().instance<HistoryRepository>()
        for (id in listOf("101", "103")) {
            var album: MediaDetailData? = null
            MediaDetailViewModel(main).getMediaDetail(id, true).subscribe { album = it.data }
            waitUntil { album != null }
            history.saveData(album!!, album!!.sections[0], 0, 1, album!!.sections, 0).subscribe()
            Thread.sleep(20)
        }
        main.open(createHistoryFragment())
        try { waitUntil { "Morning Stories" in texts() && "Jazz Evenings" in texts() } } catch (e: AssertionError) { fail(texts().toString()) }
        assertTrue(texts().indexOf("Jazz Evenings") < texts().indexOf("Morning Stories"))
    }

    @Test
    fun favouritesAskForSignInThenListTheUsersAlbums() {
        val page = CollectFragmentFactory.createCollectFragment()
        openSignedOut(page)
        main.appKodein().instance<UserAccountManager>().updateLocalUserInfo(AccountInfo("u-fav", "tok"))
        var done = false
        main.appKodein().instance<CollectRepository>().collectMedia("album", "102").subscribe({ done = true }, { throw it })
        waitUntil { done }
        EventBusUtils.postEvent(OnCollectChangeEvent())   // as the album and channel screens do after collecting
        try { waitUntil { "History in Ten Minutes" in visibleTexts(page.view) } } catch (e: AssertionError) { fail(visibleTexts(page.view).toString()) }
    }

    @Test
    fun purchasesAskForSignInAlsoOnTheirViewMadeAgain() = openSignedOut(BuyHistoryFragmentFactory.createBuyHistoryFragment())

    /** Opens [page] signed out: it asks for sign-in, also once its view is destroyed and made again with the page
     *  kept (as SubscribeFragment keeps its pages when its own view is made again). */
    private fun openSignedOut(page: SupportFragment) {
        main.open(page)
        waitUntil { main.getString(R.string.login) in visibleTexts(page.view) }
        page.fragmentManager!!.beginTransaction().detach(page).commitNow()
        page.fragmentManager!!.beginTransaction().attach(page).commitNow()
        waitUntil { main.getString(R.string.login) in visibleTexts(page.view) }
    }
}
