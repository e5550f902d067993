/*
 * Resolves a color resource, using ContextCompat on API 23 and later and Resources.getColor on
 * older versions.
 */
package com.solvovan.mifm.util

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat

object ColorUtils {
fun getColor(context: Context,id:Int):Int{return if (Build.VERSION.SDK_INT>=23) ContextCompat.getColor(context,id) else context.resources.getColor(id)}
}
