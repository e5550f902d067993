/*
 * Shows short messages on the main thread. Toasts are throttled, and the Snackbar carries a custom
 * title, body and close-button layout.
 */
package com.solvovan.mifm.util.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.Snackbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.solvovan.mifm.R
import org.jetbrains.anko.onClick

object ToastUtils {
/**
 * Time of the last toast shown, on the elapsedRealtime clock. It is read and written only inside
 * the main-thread runnable.
 */
var lastShowToast = 0L
fun showToast(mContext: Context, message:String) {
    Handler(Looper.getMainLooper()).post(Runnable{
        // Drops a toast that comes within 900 ms of the last shown one. For example, after a toast
        // at 1000 ms, a call at 1500 is dropped and one at 1950 is shown.
        if (SystemClock.elapsedRealtime() - lastShowToast < 900) {
            return@Runnable
        }
        lastShowToast = SystemClock.elapsedRealtime()
        var toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
        // a text toast has no view of its own when the system draws it (Android 11 on)
        val tv = toast.view?.findViewById<TextView>(android.R.id.message)
        tv?.gravity = Gravity.CENTER
        toast.show()
    })
}

fun showSnake(view: ViewGroup, title: String, message: String) {
    // The cast picks the View overload, so this does not call itself.
    showSnake(view as View, title, message)
}

fun showSnake(view: View, title: String, message: String) {
    // Stays up for 10000 ms unless the close view dismisses it first.
    val snakebar = Snackbar.make(view, message, 10000)
    val snakebarLayout = snakebar.view  as ViewGroup
    val inflate = LayoutInflater.from(view.context).inflate(R.layout.custom_snakebar_layout, null, false)
    inflate.findViewById<TextView>(R.id.snakeTitle).text = title
    inflate.findViewById<TextView>(R.id.snakeContent).text = message
    inflate.findViewById<View>(R.id.snakeClose).onClick {
        snakebar.dismiss()
    }
    snakebarLayout.addView(inflate)
    snakebarLayout.setBackgroundColor(view.context.resources.getColor(R.color.themeColor))
    snakebar.show()
}
}
