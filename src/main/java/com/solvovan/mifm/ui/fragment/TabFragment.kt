/*
 * Sends fragment launches through the parent TabHostFragment when there is one, so new screens
 * open from the tab host instead of inside this tab; otherwise it uses the default launch. It also
 * caches findViewById results by id for the current view hierarchy and clears them in
 * onDestroyView.
 */
package com.solvovan.mifm.ui.fragment

import android.view.View
import com.solvovan.mifm.SupportFragment
import me.yokeyword.fragmentation.ISupportFragment
import java.util.HashMap

/**
 * 若父Fragment为TabHostFragment，则由其负责启动新的Fragment，否则按默认方式启动。
 */
open class TabFragment : BaseFragment() {
    /**
     * Created lazily by findCachedView; cleared when the view is destroyed so views from an old
     * hierarchy are not returned.
     */
    private var cachedViews: HashMap<Int, View?>? = null

    override fun start(toFragment: SupportFragment?) {
        if (parentFragment != null && parentFragment is TabHostFragment) {
            (parentFragment as TabHostFragment).start(toFragment)
        } else {
            super.start(toFragment)
        }
    }

    override fun start(toFragment: ISupportFragment?, launchMode: Int) {
        if (parentFragment != null && parentFragment is TabHostFragment) {
            (parentFragment as TabHostFragment).start(toFragment, launchMode)
        } else {
            super.start(toFragment, launchMode)
        }
    }

    override fun startForResult(toFragment: SupportFragment?, requestCode: Int) {
        if (parentFragment != null && parentFragment is TabHostFragment) {
            (parentFragment as TabHostFragment).startForResult(toFragment, requestCode)
        } else {
            super.startForResult(toFragment, requestCode)
        }
    }

    fun startDontHideSelf(toFragment: SupportFragment, launchMode: Int) {
        if (parentFragment != null && parentFragment is TabHostFragment) {
            // Starting from the parent keeps this tab in place under the new fragment.
            startFrom(parentFragment as SupportFragment, toFragment, launchMode)
        } else {
            // This fallback ignores launchMode.
            super.start(toFragment)
        }
    }

    override fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap<Int, View?>()
        }
        var view = cachedViews!![id]
        // A cached null counts as a miss, so an id that was not found is looked up again on each
        // call.
        if (view == null) {
            val rootView = this.view
            // Before the view exists, nothing is cached and null is returned.
            if (rootView != null) {
                view = rootView.findViewById(id)
                cachedViews!![id] = view
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
