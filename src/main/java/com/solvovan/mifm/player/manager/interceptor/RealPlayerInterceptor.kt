/*
 * Ends the interceptor chain by playing the chapter, with no further interceptor. It tears down
 * the current playback, resets the player and starts the item's URL. It then shows the
 * notification in the playing state and saves the chapter's play stats.
 */
package com.solvovan.mifm.player.manager.interceptor

import android.content.Context
import android.net.Uri
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.player.MediaStatManager
import com.solvovan.mifm.player.manager.DefaultController
import com.solvovan.mifm.player.manager.NotifyManager

class RealPlayerInterceptor(val context: Context, val controller: DefaultController, val notifyManager: NotifyManager) : AudioPlayInterceptor {

    override fun processAudioInfo(album: AlbumInfo, item: PassageItem) {
        // Stopping and resetting first keeps the previous source from continuing while the new URL
        // loads.
        controller.stopCurrent()
        controller.resetPlayer()
        controller.play(Uri.parse(item.url))

        notifyManager.updateNotification(album, true)

        MediaStatManager.saveStatInfo(context, album, item)

    }


}
