/*
 * Callback with no arguments that signals a slide-close event.
 */
package com.solvovan.mifm.ui.widget

interface OnSlideCloseListener{
    fun onClose()
}
