/*
 * Callback interface that receives a single boolean telling whether content is empty.
 */
package com.solvovan.mifm.ui.widget.freshrecyclerview

interface OnCheckEmptyListener {
    fun onCheckEmptyListener(isEmpty: Boolean)
}
