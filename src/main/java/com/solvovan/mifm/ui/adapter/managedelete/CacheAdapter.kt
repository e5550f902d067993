/*
 * Keeps a list of CommonVideoCache entries in step with download events that are matched by key.
 * The update methods are @Synchronized on the adapter, scan the whole list, change matching
 * entries in place and call notifyDataSetChanged only when something matched. An entry moves from
 * WAITING to START, takes progress reports, and then either leaves the list on success or stays
 * marked FAILURE. Management mode toggles the manage and delete flags on every entry. deleteData
 * also cancels the download task and deletes the cached files.
 */
package com.solvovan.mifm.ui.adapter.managedelete

import android.content.Context
import android.util.Log
import com.solvovan.mifm.cache.CacheManager
import com.solvovan.mifm.data.models.jsondata.common.CommonVideoCache
import com.solvovan.mifm.download.support.DownloadManager
import com.solvovan.mifm.download.support.DownloadState
import com.solvovan.mifm.download.support.InterruptReason
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import java.util.Collections

class CacheAdapter : KRefreshDelegateAdapter<CommonVideoCache>(), DeleteManageSwitchInterface {
    /**
     * Set true by selectAll and false by deSelectAll; the switch methods leave it unchanged.
     */
    var management = false
    /**
     * Set true by switchToManagement and false by switchToOriginal, whatever entries are actually
     * checked.
     */
    var selectAll: Boolean = false

    @Synchronized
    fun hasData(): Boolean {
        return dataList != null && dataList.size > 0
    }

    /**
     * Moves every entry with this key to WAITING and returns whether any matched; the loop does
     * not stop at a match, so duplicate keys are all updated.
     */
    @Synchronized
    fun updateWaiting(context: Context?, key: String): Boolean {
        var ret = false

        val it = dataList.iterator()
        while (it.hasNext()) {
            val cache = it.next()

            if (cache.key == key) {

                val old = DownloadState.parse(cache.state)
                cache.state = DownloadState.WAITING.code
                val new = DownloadState.parse(cache.state)

                Log.d("CA", "updateWaiting|$key|$old->$new")

                // A finished download whose cached file is no longer complete starts over
                if (DownloadState.SUCCESS == old && context != null) {
                    // This check runs only with a non-null context; otherwise a SUCCESS entry
                    // keeps its old completeSize.
                    val complete = CacheManager.isCacheComplete(context, key)
                    if (!complete) {
                        cache.completeSize = 0
                    }
                }

                ret = true
            }
        }

        if (ret) {
            notifyDataSetChanged()
        }

        return ret
    }

    /**
     * Sets matching entries to START whatever their earlier state and returns whether any matched;
     * context is not used.
     */
    @Synchronized
    fun updateStart(context: Context?, key: String): Boolean {
        var ret = false

        val it = dataList.iterator()
        while (it.hasNext()) {
            val cache = it.next()

            if (cache.key == key) {
                val old = DownloadState.parse(cache.state)
                cache.state = DownloadState.START.code
                val new = DownloadState.parse(cache.state)

                Log.d("CA", "updateStart|$key|$old->$new")

                ret = true
            }
        }

        if (ret) {
            notifyDataSetChanged()
        }

        return ret
    }

    /**
     * Copies progress and sizes from a download callback onto matching entries that are still
     * active.
     */
    @Synchronized
    fun updateProgress(context: Context?, key: String, process: Int, completeSize: Long, totalSize: Long, appendSize: Long) {
        var ret = false

        val it = dataList.iterator()
        while (it.hasNext()) {
            val cache = it.next()

            if (cache.key == key) {
                val old = DownloadState.parse(cache.state)

                // A progress report that arrives after SUCCESS or FAILURE is ignored, so it cannot
                // pull a finished entry back; continue skips only this entry.
                if (DownloadState.SUCCESS == old || DownloadState.FAILURE == old) {
                    Log.d("CA", "updateProgress|$key|$old")
                    continue
                }

                // A first progress report on a WAITING entry promotes it to START, so progress
                // implies START even without an updateStart call.
                if (DownloadState.WAITING == old) {
                    cache.state = DownloadState.START.code
                    val new = DownloadState.parse(cache.state)
                    Log.d("CA", "updateProgress|$key|$old->$new")
                }

                cache.progress = process
                cache.completeSize = completeSize
                cache.totalSize = totalSize
                cache.appendSize = appendSize

                ret = true
            }
        }

        if (ret) {
            notifyDataSetChanged()
        }
    }

    /**
     * On success the entry is removed from the list; on failure it stays, marked FAILURE with the
     * message and the error code.
     */
    @Synchronized
    fun updateComplete(context: Context?, key: String, success: Boolean, result: String, errorCode: Int) {
        var ret = false

        val it = dataList.iterator()
        while (it.hasNext()) {
            val cache = it.next()

            if (cache.key == key) {
                if (success) {
                    dataList.remove(cache)
                } else {
                    val old = DownloadState.parse(cache.state)
                    cache.state = DownloadState.FAILURE.code
                    cache.failReason = result
                    cache.errorCode = errorCode

                    val new = DownloadState.parse(cache.state)
                    Log.d("CA", "updateComplete|$key|$old->$new")
                }

                ret = true

                // Stops at the first match, so the iterator is not advanced after dataList.remove
                // changed the list; only one entry per key is handled.
                break
            }
        }

        if (ret) {
            notifyDataSetChanged()
        }
    }

    fun deleteData(context: Context?, deletedList: List<String>): Boolean {
        val count = dataList.size
        if (dataList != null && dataList.size > 0) {
            val iterator = dataList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next != null && deletedList.contains(next.key)) {
                    iterator.remove()
                    DownloadManager.getInstance().cancelTaskByKey(next.key, InterruptReason.REMOVE_DATA)
                    CacheManager.deleteCache(context, next.key)
                }
            }
        }

        return count != dataList.size
    }

    /**
     * Marks matching entries as clicked and redraws only if one matched.
     */
    @Synchronized
    fun updateClicked(context: Context?, key: String) {
        var ret = false

        val it = dataList.iterator()
        while (it.hasNext()) {
            val cache = it.next()
            if (cache.key == key) {
                cache.clicked = true
                Log.d("CA", "updateClicked|$key")
                ret = true
            }
        }

        if (ret) {
            notifyDataSetChanged()
        }
    }

    /**
     * Sets the delete flag on matching entries, then counts the flagged entries across the whole
     * list to report the overall selection.
     */
    @Synchronized
    fun updateCheck(context: Context?, key: String, check: Boolean): CheckState {
        var ret = false

        var allCount = 0
        var checkCount = 0

        val it = dataList.iterator()
        while (it.hasNext()) {
            val cache = it.next()

            allCount++
            if (cache.key == key) {
                cache.delete = check
                Log.d("CA", "updateCheck|$key|$check")
                ret = true
            }

            if (cache.delete) {
                checkCount++
            }
        }

        if (ret) {
            notifyDataSetChanged()
        }

        // With 4 entries and 2 flagged, the count is neither 0 nor 4, so SOME_CHECKED; an empty
        // list gives 0 of 0 and returns NO_CHECKED first.
        if (checkCount == 0) {
            return CheckState.NO_CHECKED
        } else if (checkCount == allCount) {
            return CheckState.ALL_CHECKED
        } else {
            return CheckState.SOME_CHECKED
        }
    }

    @Synchronized
    fun clearData(context: Context?) {
        super.clearDataList()
    }

    /**
     * Every entry gets manage set and starts unchecked.
     */
    @Synchronized
    override fun switchToManagement() {
        selectAll = true

        dataList.forEach {
            it.manage = true
            it.delete = false
        }

        notifyDataSetChanged()
    }

    /**
     * Only manage is cleared; delete flags are kept as they are.
     */
    @Synchronized
    override fun switchToOriginal() {
        selectAll = false

        dataList.forEach {
            it.manage = false
        }

        notifyDataSetChanged()
    }

    /**
     * Checks every entry for deletion and returns all the keys in list order.
     */
    @Synchronized
    fun selectAll(): List<String> {
        management = true

        val list = ArrayList<String>()

        dataList.forEach {
            list.add(it.key)

            it.manage = true
            it.delete = true
        }

        notifyDataSetChanged()

        return list
    }

    /**
     * Unchecks every entry while leaving manage on.
     */
    @Synchronized
    fun deSelectAll(): List<String> {
        management = false

        val list = ArrayList<String>()

        dataList.forEach {

            it.manage = true
            it.delete = false
        }

        notifyDataSetChanged()

        return list
    }

    /**
     * Reverses the order in place, so a second call restores it.
     */
    @Synchronized
    fun reverseDataList() {
        Collections.reverse(dataList)
        notifyDataSetChanged()
    }
}
