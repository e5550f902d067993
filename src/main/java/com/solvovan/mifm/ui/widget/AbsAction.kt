package com.solvovan.mifm.ui.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

// An action shown in TitleBarLayout's right part
abstract class AbsAction {
    abstract fun getView(ctx: Context, parent: ViewGroup): View
}

class MiniPlayerViewAction : AbsAction() {
    override fun getView(ctx: Context, parent: ViewGroup): View = MiniPlayerView(ctx)
}
