/*
 * Lets any View lambda be used wherever an Action is expected.
 */
package com.solvovan.mifm.ui.widget

import android.view.View

// 将点击回调包装成 Action
class TitleBarLayoutLeftAction(private val action: (View) -> Unit) : Action {
    override fun performAction(view: View) {
        action(view)
    }
}
