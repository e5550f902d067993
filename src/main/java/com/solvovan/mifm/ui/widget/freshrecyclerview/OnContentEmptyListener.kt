/*
 * Callback interface whose one method receives a boolean saying whether content is empty.
 */
package com.solvovan.mifm.ui.widget.freshrecyclerview

interface OnContentEmptyListener {
    fun onContentEmpty(isEmpty: Boolean)
}
