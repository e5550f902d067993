/*
 * Stand-in for kodein-android 3.4.1 (com.github.salomonbrys.kodein:kodein-android, not served on Maven Central;
 * the core Kodein 3.4.1 is): the appKodein extensions, which give the Kodein of the application
 * (the Application must be KodeinAware), for a Context, a View and a support-v4 Fragment.
 */
package com.github.salomonbrys.kodein.android

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware

val Context.appKodein: () -> Kodein
    get() = { (applicationContext as KodeinAware).kodein }

val View.appKodein: () -> Kodein
    get() = context.appKodein

val Fragment.appKodein: () -> Kodein
    get() = { activity!!.appKodein() }
