/*
 * Stand-in for the phone-call watcher tools.android.phonestate (no published artifact known):
 * PhoneWatcher(context, callback) listens to the call state through TelephonyManager (on the main thread) and
 * reports it to callback: IDLE -> onIdle(), RINGING / OFFHOOK -> onStateChanged(state). Without telephony or
 * without the READ_PHONE_STATE permission it reports nothing.
 */
package tools.android.phonestate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

class PhoneWatcher(context: Context, private val callback: PhoneStateCallback) {
    private val appContext = context.applicationContext ?: context
    private var listener: PhoneStateListener? = null

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) listen() else Handler(Looper.getMainLooper()).post { listen() }
    }

    @Suppress("DEPRECATION")
    private fun listen() {
        val manager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return
        val l = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> this@PhoneWatcher.callback.onIdle()
                    TelephonyManager.CALL_STATE_RINGING -> this@PhoneWatcher.callback.onStateChanged(PhoneState.RINGING)
                    TelephonyManager.CALL_STATE_OFFHOOK -> this@PhoneWatcher.callback.onStateChanged(PhoneState.OFFHOOK)
                }
            }
        }
        try {
            manager.listen(l, PhoneStateListener.LISTEN_CALL_STATE)
            listener = l
        } catch (e: SecurityException) {
            Log.w("PhoneWatcher", "cannot watch the call state", e)
        }
    }
}
