/*
 * Callback that receives the new order choice as a Boolean.
 */
package com.solvovan.mifm.ui.widget

interface OnOrderChangeListener{
    fun onOrderChange(newOrderType : Boolean)
}
