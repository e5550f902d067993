/*
 * Stand-in for a content provider's CP plugin (an apk loaded through limpoxe Fairy, not rebuilt): the plugin's
 * PayloadDispatcher, which answers a track's playable address. Asked with a TaskPayload (ch: the task id, url: the
 * track's own address, type: its fee type, state: 1 if the user bought it), it answers on the same ch: state 2
 * (TaskPayloadState.CURRENT_USR_NEED_PURCHASE) for a paid track not bought, state 0 with the url, or state 1 with
 * no url.
 */
package android.compact.plugin

import android.compact.impl.PayloadCallback
import android.compact.impl.PayloadDispatcher
import android.compact.impl.TaskPayload
import android.content.Context

class StandInCpPlugin : PayloadDispatcher {
    override fun dispatch(that: Context, p: TaskPayload, c: PayloadCallback) {
        val paid = !p.type.isNullOrEmpty() && p.type != "free"
        p.state = when {
            paid && p.state != 1 -> 2
            p.url.isNullOrEmpty() -> 1
            else -> 0
        }
        c.onResult(p)
    }
}
