/*
 * Stand-in for the phone-call watcher tools.android.phonestate (no published artifact known):
 * PhoneStateCallback, told by a PhoneWatcher when no call is going on (onIdle) or a call rings / is taken.
 */
package tools.android.phonestate

interface PhoneStateCallback {
    fun onIdle()

    fun onStateChanged(state: PhoneState?)
}
