/*
 * Copies radio channel data into an AlbumInfo and a list of PassageItem entries for playback.
 * Callers supply both targets, and they are filled in place: album fields are overwritten, and
 * passages are appended after any items already in the list. One method converts a detailed
 * channel together with its programme entries. Another builds a single passage around the current
 * server time from a plain radio item, and a third formats a timestamp as clock time.
 */
package com.solvovan.mifm.util

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailData
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.radiochannel.ServerTimeTransformManager

import java.text.SimpleDateFormat

class CastUtil {
    companion object {
        fun radioDataToPlayData(radioData: RadioChannelDetailData, albumInfo: AlbumInfo, audioList: MutableList<PassageItem>) {
            albumInfo.albumType = 2
            albumInfo.order = 0
            albumInfo.category_name = radioData.category
            albumInfo.category_id = radioData.category_id
            albumInfo.cover = radioData.pic
            albumInfo.id = radioData.cid
            albumInfo.desc = radioData.intro
            albumInfo.radioHz = radioData.c_hertz
            albumInfo.fee_type = "free"
            albumInfo.album_org_id = radioData.cp_id
            albumInfo.title = radioData.c_name
            albumInfo.cp_name = radioData.cp_name
            albumInfo.source = radioData.source
            // Each tdy entry becomes one PassageItem, appended to audioList in the same order, and
            // entries already present stay in place.
            radioData.tdy.mapTo(audioList) {
                val item = PassageItem()
                item.id = it.pid
                item.name = it.p_name
                item.duration = it.p_time
                item.play_type = it.play_type
                item.podcaster = it.podcaster
                item.startTime = it.start
                item.endTime = it.end
                item.cpName = albumInfo.cp_name
                item.pluginName = albumInfo.cp_name
                item.fee_type = "free"
                // A blank or "0" audio_org_id becomes "10", and a blank id becomes "1".
                if (item.audio_org_id.isEmpty() || item.audio_org_id=="0") item.audio_org_id = "10"
                if (item.id.isEmpty()) item.id = "1"
                item
            }
        }

        fun radioItemDataToPlayData(radioData: RadioItem, albumInfo: AlbumInfo, audioList: MutableList<PassageItem>) {
            albumInfo.albumType = 2
            albumInfo.order = 0
            albumInfo.cover = radioData.pic
            albumInfo.id = radioData.cid.toString()
            albumInfo.radioHz = radioData.c_hertz
            albumInfo.fee_type = "free"
            albumInfo.album_org_id = radioData.cp_id.toString()
            albumInfo.title = radioData.c_name
            albumInfo.cp_name = radioData.cp_name
            val item = PassageItem()
            item.id = "1"
            item.name = ""
            item.duration = ""
            item.play_type = ""
            item.podcaster = ""
            // The passage spans 1,000,000 ms (about 16.7 minutes) on each side of the server's
            // current time, so it covers the present moment; the two separate time reads may
            // differ slightly.
            item.startTime = ServerTimeTransformManager.getTimeMillis() - 1000000
            item.endTime = ServerTimeTransformManager.getTimeMillis() + 1000000
            item.cpName = albumInfo.cp_name
            item.pluginName = albumInfo.cp_name
            item.fee_type = "free"
            if (item.audio_org_id.isEmpty() || item.audio_org_id=="0") item.audio_org_id = "10"
            if (item.id.isEmpty()) item.id = "1"

            audioList.add(item)
        }

        /**
         * Returns stamp as HH:mm:ss in the default time zone. The parse gives a date on the epoch
         * day with the same clock fields, so the second format yields the same text, e.g.
         * 13:05:09.
         */
        fun timeStampToHour(stamp: Long): String {
            val format = SimpleDateFormat("HH:mm:ss")
            val d = format.parse(format.format(stamp))
            return format.format(d)
        }
    }
}
