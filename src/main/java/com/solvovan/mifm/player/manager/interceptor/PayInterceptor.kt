/*
 * Decides whether a chapter may play based on its purchase status, and passes it to the next
 * interceptor only when allowed. For albums whose fee type matches FeeType.channel, paid chapters
 * play only if the whole album is bought. For albums matching channel_programs, each paid chapter
 * must be bought on its own. Free chapters, and albums of any other fee type, pass straight
 * through. Otherwise the chain stops in payTip.
 */
package com.solvovan.mifm.player.manager.interceptor

import android.content.Context
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.pay.ChapterFeeType
import com.solvovan.mifm.pay.FeeType
import com.solvovan.mifm.player.manager.DefaultController
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.viewmodel.StatViewModel

class PayInterceptor(
        val context: Context,
        val next: AudioPlayInterceptor,
        val controller: DefaultController?) : AudioPlayInterceptor {

    override fun processAudioInfo(album: AlbumInfo, item: PassageItem) {
        val feeType = album.fee_type

        if (feeType == FeeType.channel.name) {

            // The fee type is compared to the enum's name string, so item and album fee types must
            // use those exact names.
            if (item.fee_type.equals(ChapterFeeType.free.name)) {
                next.processAudioInfo(album, item)
            } else {
                if (album.is_buy()) {
                    next.processAudioInfo(album, item)
                } else {
                    payTip(album,item)
                }
            }
        } else if (feeType == FeeType.channel_programs.name) {

            if (item.fee_type.equals(ChapterFeeType.free.name)) {
                next.processAudioInfo(album, item)
            } else {
                // This checks the purchase flag on the chapter itself, not on the album as the
                // channel branch does.
                if (item.is_buy()) {
                    next.processAudioInfo(album, item)
                } else {
                    payTip(album,item)
                }
            }
        } else {
            next.processAudioInfo(album, item)
        }
    }

    /**
     * Records a "need pay" failure stat, sets the login flag on MediaManager, pauses playback and
     * plays the VIP prompt; the chapter is never forwarded.
     */
    private fun payTip(album: AlbumInfo,item: PassageItem) {
        StatViewModel.statAv(item.statId, album.statId, item.cpName, album.type, "fail", "need pay")

        MediaManager.instance.needLogin = true

        // This needs a non-null controller, unlike PluginInterceptor, which tolerates null.
        controller!!.pause()
        controller.playSound(R.raw.vip)
    }
}
