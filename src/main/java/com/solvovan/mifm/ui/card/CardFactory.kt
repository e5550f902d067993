/*
 * Picks a header card implementation for a type code; any code other than "2" falls back to
 * DetailHeaderCardOne.
 */
package com.solvovan.mifm.ui.card

import android.content.Context

fun createHeaderCard(context: Context, type: String): DetailHeaderCard {
    return when (type) {
        "1" -> DetailHeaderCardOne(context)
        "2" -> DetailHeaderCardTwo(context)
        else -> DetailHeaderCardOne(context)
    }
}
