/*
 * Stand-in for the phone-call watcher tools.android.phonestate (no published artifact known):
 * PhoneState, the call state a PhoneWatcher reports when the phone is in use.
 */
package tools.android.phonestate

enum class PhoneState {
    RINGING,
    OFFHOOK
}
