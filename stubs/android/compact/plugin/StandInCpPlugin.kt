/*
 * Stand-in for a content provider's CP plugin (an apk loaded through limpoxe Fairy, not rebuilt): the plugin's
 * PayloadDispatcher, which answers a track's playable address. Asked with a TaskPayload (ch: the task id, identify: the
 * track's id, or a channel's id, url: the track's own address, none for a channel, cp: the plugin's name, type: the fee
 * type, state: 1 if the user bought it), it answers on the same ch: state 2 (TaskPayloadState.CURRENT_USR_NEED_PURCHASE)
 * for a paid track not bought, else state 0 with the address of the provider: the track's own address with ?cp=<cp>,
 * or a channel's live stream on the stand-in server.
 */
package android.compact.plugin

import android.compact.impl.PayloadCallback
import android.compact.impl.PayloadDispatcher
import android.compact.impl.TaskPayload
import android.content.Context
import standin.ApiServer

class StandInCpPlugin : PayloadDispatcher {
    override fun dispatch(that: Context, p: TaskPayload, c: PayloadCallback) {
        val paid = !p.type.isNullOrEmpty() && p.type != "free"
        p.state = if (paid && p.state != 1) 2 else 0
        p.url = (if (p.url.isNullOrEmpty()) "${ApiServer.base}live/${p.identify}.mp3" else p.url.substringBefore('?')) + "?cp=" + p.cp
        c.onResult(p)
    }
}
