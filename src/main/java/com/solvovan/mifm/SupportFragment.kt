package com.solvovan.mifm

import android.content.Intent
import android.view.View
import me.yokeyword.fragmentation.ISupportFragment

/**
 * The app's base of Fragmentation's SupportFragment: screens started from a tab go through the tab host (TabFragment).
 */
open class SupportFragment : me.yokeyword.fragmentation.SupportFragment() {

    open fun start(toFragment: SupportFragment?) {
        super.start(toFragment)
    }

    override fun start(toFragment: ISupportFragment?, launchMode: Int) {
        super.start(toFragment, launchMode)
    }

    open fun startForResult(toFragment: SupportFragment?, requestCode: Int) {
        super.startForResult(toFragment, requestCode)
    }

    fun startFrom(from: SupportFragment, toFragment: SupportFragment, launchMode: Int) {
        from.start(toFragment, launchMode)
    }

    open fun clearCachedViews() {}

    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun onNewIntent(intent: Intent?) {}
}
