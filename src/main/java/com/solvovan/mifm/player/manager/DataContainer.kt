/*
 * Holds one shared playback queue made of an item list, a cursor index, and the current album and
 * item. setData loads a list and a position. The next and previous calls move the cursor and
 * update lastItem. Adding at the head or tail grows the list without moving the cursor off its
 * item. saveLast copies the state into album, item and lastIndex, and hasData checks that copy.
 */
package com.solvovan.mifm.player.manager

import log.util.Logger
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.pay.FeeType
import com.solvovan.mifm.ui.fragment.PayInfo

object DataContainer {
    @JvmField var lastAlbum: AlbumInfo? = null
    @JvmField var lastItem: PassageItem? = null
    var items = arrayListOf<PassageItem>()
    var index = 0
    var lastIndex: Int = -1

    var album: AlbumInfo? = null
    var item: PassageItem? = null

    // The order argument is not used; items are always walked in list order.
    fun getOrderedNext(order: Int): PassageItem? {
        Logger.log("ContentManager|DataContainer|getOrderedNext")
        return getNext()
    }

    fun getOrderedLast(order: Int): PassageItem? {
        Logger.log("ContentManager|DataContainer|getOrderedLast")
        return getLast()
    }

    fun getLastAlbum() = lastAlbum

    fun getLastItem() = lastItem

    fun setCurrentItem(item: PassageItem) {
        lastItem = item
    }

    /**
     * Moves the cursor forward. At the end of the list the step is undone and null is returned, so
     * index 2 of 3 items goes to 3 and then back to 2. A negative index returns null without
     * moving.
     */
    private fun getNext(): PassageItem? {
        var item: PassageItem? = null
        if (index >= 0) {
            index++
            if (index >= items.size) {
                index--
            } else {
                lastItem = items[index]
                item = lastItem
            }
        }
        return item
    }

    /**
     * Moves the cursor back. Going below zero resets it to 0 and returns null.
     */
    private fun getLast(): PassageItem? {
        index--
        return if (index < 0) {
            index = 0
            null
        } else {
            lastItem = items[index]
            lastItem
        }
    }


    private fun addAfter(list: List<PassageItem>) {
        items.addAll(list)
    }

    private fun addBefore(list: List<PassageItem>) {
        items.addAll(0, list)
        // Shifting the cursor by the inserted count keeps it on the same item. For example, index
        // 2 with 3 items prepended becomes 5.
        index += list.size
    }

    /**
     * Needs both lastAlbum and lastItem to be set, or !! throws. For news albums, the album's
     * updated_at is replaced with the item's.
     */
    fun getAudioInfo(): AudioInfo {
        return AudioInfo().apply {
            albumInfo = lastAlbum!!
            if (lastAlbum!!.isNews) {
                albumInfo.updated_at = lastItem!!.updated_at
            }
            passageItem = lastItem!!
        }
    }

    fun hasHistory(): Boolean {
        return lastItem != null && items.isNotEmpty()
    }

    fun hasNext(): Boolean {
        // On an empty list this is false for index 0 or -1, since size - 1 is -1.
        return index < items.size - 1
    }

    fun hasLast(): Boolean {
        return index > 0
    }

    fun addHeaderContent(albumId: String, list: List<PassageItem>) {
        addBefore(list)
    }

    fun addFooterContent(albumId: String, list: List<PassageItem>) {
        addAfter(list)
    }

    fun clearData() {
        lastAlbum = null
        lastItem = null
        // With an index of -1, getNext returns null until setData sets a position.
        index = -1
        items.clear()
    }

    fun clearList() {
        items.clear()
    }

    fun setData(album: AlbumInfo?, audio: PassageItem?, list: List<PassageItem>, index: Int) {
        lastAlbum = album
        // The index is stored as given and is not checked against the list.
        this.index = index
        this.items.clear()
        lastItem = audio
        items.addAll(list)
    }

    fun saveLast() {
        lastIndex = index
        album = lastAlbum
        item = lastItem
    }

    fun hasData(): Boolean {
        return album != null && item != null
    }

    fun updatePayStatus(payInfo: PayInfo) {
        // Only the album currently held is changed. A channel purchase marks the whole album as
        // bought. A channel_programs purchase marks each listed chapter found in items by id, and
        // needs buyChapters to be non-null.
        if (lastAlbum?.id == payInfo.albumInfo.id) {
            if (payInfo.feeType == FeeType.channel.name) {
                lastAlbum?.is_buy = true
            } else if (payInfo.feeType == FeeType.channel_programs.name) {
                for (item in payInfo.buyChapters!!) {
                    loop@ for (i in items) {
                        if (i.id == item.id) {
                            i.is_buy = true
                            break@loop
                        }
                    }
                }
            }
        }
    }

}
