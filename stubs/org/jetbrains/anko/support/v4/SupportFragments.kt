/*
 * Stand-in for Anko 0.9/0.10 support-v4 helpers (org.jetbrains.anko:anko-support-v4, not served on Maven Central):
 * Fragment.act, the activity of a support-v4 fragment.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment

val Fragment.act: Activity
    get() = activity!!
