/*
 * Base card for collected items; subclasses bind one CollectItem through setData.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import com.solvovan.mifm.data.models.jsondata.CollectItem

abstract class CollectItemCard(context: Context) : MCard(context) {

    abstract fun setData(data: CollectItem)

}
