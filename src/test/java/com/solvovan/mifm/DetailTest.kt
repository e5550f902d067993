package com.solvovan.mifm

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.events.ShowMoreAlbumContentEvent
import com.solvovan.mifm.ui.fragment.MediaDetailListFragment
import com.solvovan.mifm.ui.fragment.MediaDetailFragment
import com.solvovan.mifm.util.app.EventBusUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val tracks = listOf("The First Emperor", "The Silk Road", "The Grand Canal")

    @Test
    fun anAlbumClickOpensItsDetailAndAllOpensItsTrackList() {
        val main = openMain()
        fun shown() = shownScreen(main.supportFragmentManager)
        fun shownTracks() = screenTexts(main).filter { it in tracks }
        EventBusUtils.postEvent(ChannelClickEvent("102", "History in Ten Minutes"))
        waitUntil(10000) { shown() is MediaDetailFragment && screenTexts(main).containsAll(listOf("History in Ten Minutes", "History of Music")) && shownTracks() == tracks }

        EventBusUtils.postEvent(ShowMoreAlbumContentEvent("102", "History in Ten Minutes", AlbumInfo().apply { id = "102" }, true))
        waitUntil { shown() is MediaDetailListFragment && shownTracks() == tracks && "Buy the album: 9.90 yuan" in screenTexts(main) }
    }
}
