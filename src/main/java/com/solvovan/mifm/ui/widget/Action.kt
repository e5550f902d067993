/*
 * Single-method contract that runs some logic against a given View; TitleBarLayoutLeftAction
 * implements it.
 */
package com.solvovan.mifm.ui.widget

import android.view.View

interface Action {
    // 待执行的逻辑
    fun performAction(view: View)
}
