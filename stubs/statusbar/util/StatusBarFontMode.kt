/*
 * Stand-in for the status bar helper statusbar.util.StatusBarFontMode (no published artifact known):
 * update(activity, dark) switches the status bar to dark icons/text (light status bar) or back to light ones.
 */
package statusbar.util

import android.app.Activity
import android.os.Build
import android.view.View

object StatusBarFontMode {
    @JvmStatic
    fun update(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < 23) {
            return
        }
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
