package com.solvovan.mifm.util

import android.net.Uri

/** The schemes of home balls, blocks and banners: a link of the app, mifm://main/<path>, or just its <path>. */
object SchemeUtil {
    fun toUri(sch: String): Uri = sch.trim().let { Uri.parse(if (it.contains("://")) it else "mifm://main/" + it.trimStart('/')) }

    fun parseScheme(sch: String): Uri = toUri(sch)
}
