/*
 * Stand-in for Anko 0.9/0.10 (org.jetbrains.anko:anko-sdk15 / anko-commons, not served on Maven Central): the
 * helpers the app uses: View.onClick, Context.runOnUiThread, the write-only view properties backgroundColor,
 * backgroundColorResource, imageResource, the TextView.textColor property, and Int.withAlpha.
 */
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener(l)

/** Runs f on the main thread: now when called there, otherwise posted to the main looper. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

private fun noGetter(name: String): Nothing = throw UnsupportedOperationException("'$name' property does not have a getter")

var View.backgroundColor: Int
    get() = noGetter("android.view.View.backgroundColor")
    set(v) = setBackgroundColor(v)

var View.backgroundColorResource: Int
    get() = noGetter("android.view.View.backgroundColorResource")
    set(colorId) = setBackgroundColor(context.resources.getColor(colorId, context.theme))

var ImageView.imageResource: Int
    get() = noGetter("android.widget.ImageView.imageResource")
    set(v) = setImageResource(v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/** This color (ARGB) with its alpha replaced by alpha (0..255). */
fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..0xFF)
    return this and 0x00FFFFFF or (alpha shl 24)
}
