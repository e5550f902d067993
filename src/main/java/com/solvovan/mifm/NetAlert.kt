/*
 * Warns before playback over mobile data until the user accepts once; accepting stores a
 * preference flag and starts playback through the media manager.
 */
package com.solvovan.mifm

import android.app.Dialog
import android.content.Context
import android.view.View
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.ui.dialog.CustomTipDialog

// "mobile_play_switch" records that the user allowed playback over mobile data
fun shouldShowNetAlert(context: Context): Boolean {
    return NetworkManager.isUseMobileNetConnected(context) && !PlaySwitchPrefs(context).getBoolean("mobile_play_switch", false)
}

fun showNetAlert(context: Context?) {
    if (context != null) {
        // This is declared before the builder so the click listeners can dismiss it, and it is
        // assigned by create() before either button can be clicked.
        var dialog: Dialog? = null
        val builder = CustomTipDialog.Builder(context)
        builder.setTitle(context.getString(R.string.net_warning))
        builder.setMessage(context.getString(R.string.alert_net_mobile))
        builder.setLeftBtnText(context.getString(R.string.cancel))
        builder.setRightBtnText(context.getString(R.string.play))
        builder.setLeftButtonClickListener(View.OnClickListener {
            dialog?.dismiss()
        })
        builder.setRightButtonClickListener(View.OnClickListener {
            // Saving the flag makes shouldShowNetAlert return false from then on.
            PlaySwitchPrefs(context).putBoolean("mobile_play_switch", true)
            MediaManager.getInstance().start()
            dialog?.dismiss()
        })
        dialog = builder.create()
        dialog.show()
    }

}
