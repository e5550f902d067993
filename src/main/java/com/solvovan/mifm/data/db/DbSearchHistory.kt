/*
 * Keeps a search keyword history as Sabres records, each holding a keyword and the time it was
 * written in milliseconds since the epoch. The setters are private, so records change only through
 * saveHistory, which adds a record, and updateHistory, which rewrites one. clearData removes every
 * record of this type.
 */
package com.solvovan.mifm.data.db

import android.text.TextUtils
import com.sabres.SabresObject
import com.sabres.SabresQuery

class DbSearchHistory : SabresObject() {

    private fun setSearchKeyword(keyword: String) {
        put(SEARCH_KEYWORD, keyword)
    }

    fun getSearchKeyword(): String {
        return getString(SEARCH_KEYWORD)
    }

    private fun setLastUpdate(lastUpdate: Long) {
        put(LAST_UPDATE, lastUpdate)
    }

    fun getLastUpdate(): Long {
        return getLong(LAST_UPDATE)
    }

    companion object {

        const val SEARCH_KEYWORD = "search_keyword"
        const val LAST_UPDATE = "last_update"

        fun getQuery(): SabresQuery<DbSearchHistory> {
            return SabresQuery.getQuery(DbSearchHistory::class.java)
        }

        fun saveHistory(keyword: String) {
            // An empty keyword returns without saving, but updateHistory has no such check.
            if (TextUtils.isEmpty(keyword)) {
                return
            }

            DbSearchHistory().apply {
                setSearchKeyword(keyword)
                setLastUpdate(System.currentTimeMillis())
            }.saveInBackground()
        }

        fun updateHistory(dbSearchHistory: DbSearchHistory, keyword: String) {
            dbSearchHistory.apply {
                // Resetting the timestamp along with the keyword gives last_update the time of the
                // latest write.
                setSearchKeyword(keyword)
                setLastUpdate(System.currentTimeMillis())
            }.saveInBackground()
        }

        fun clearData() {
            SabresObject.deleteAllInBackground(DbSearchHistory::class.java)
        }
    }
}
