/*
 * Declares what every detail header card must do: show media detail data and reflect the collected
 * state.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import com.solvovan.mifm.data.models.jsondata.MediaDetailData

abstract class DetailHeaderCard(context: Context) : MCard(context) {

    abstract fun setData(data: MediaDetailData)

    abstract fun setCollected(isCollected: Boolean)

}
