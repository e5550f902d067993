/*
 * Groups compile-time integer codes (0, 1, 2) and string names for album, news and radio kinds.
 */
package com.solvovan.mifm.data.models.jsondata

class AlbumType {

    companion object{

        const val TYPE_ALBUM = 0
        const val TYPE_NEWS = 1
        const val TYPE_RADIO = 2

        const val TYPE_ALBUM_NAME = "album"
        const val TYPE_NEWS_NAME = "news"
        const val TYPE_RADIO_NAME = "channel"

    }


}
