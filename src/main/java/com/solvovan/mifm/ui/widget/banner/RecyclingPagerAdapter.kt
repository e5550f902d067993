package com.solvovan.mifm.ui.widget.banner

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Adapter for a ViewPager. It provides a more efficient implementation for a ViewPager by
 * reusing already created scraped views instead of re-creating new views every time the ViewPager
 * requests for new views to be instantiated.
 */

abstract class RecyclingPagerAdapter(recycleBin: RecycleBin) : PagerAdapter() {
    /**
     * Replaceable only by the primary constructor; the no-argument constructor passes a new
     * RecycleBin.
     */
    private var mRecycleBin: RecycleBin = recycleBin

    init {
        // viewTypeCount is always 1, so getItemViewType must return 0 or IGNORE_ITEM_VIEW_TYPE.
        mRecycleBin.setViewTypeCount(viewTypeCount)
    }

    constructor() : this(RecycleBin()) {}

    /**
     * @return The number of view types.
     */
    val viewTypeCount: Int
        get() = 1

    /**
     * The recycle bin is cleared before notifying, so views scrapped for the old data are not
     * handed back.
     */
    override fun notifyDataSetChanged() {
        mRecycleBin.clear()
        super.notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val type = getItemViewType(position)
        // Ignored types always get a null convertView, so getView must build a new view.
        val view = getView(position, if (type != IGNORE_ITEM_VIEW_TYPE) mRecycleBin.getScrapView(position, type) else null, container)
        container.addView(view)
        return view
    }

    /**
     * obj is the view returned by instantiateItem, matching the identity check in
     * isViewFromObject.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        container.removeView(view)
        val type = getItemViewType(position)
        // Views of the ignored type are dropped, never kept for reuse.
        if (type != IGNORE_ITEM_VIEW_TYPE) {
            mRecycleBin.scrapView(view, position, type)
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * Get the type of the View that will be created by [.getView] for the specified item.
     * @param position The position of the item within the adapter's data set whose view type we want.
     * @return An integer representing the type of View. Two views should share the same type if one
     * can be converted to the other in [.getView]. Note: Integers must be in the
     * range 0 to [.getViewTypeCount] - 1.
     * [.IGNORE_ITEM_VIEW_TYPE] can also be returned.
     */
    open fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     * is non-null and of an appropriate type before using. If it is not possible to convert
     * this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    abstract fun getView(position: Int, convertView: View?, parent: ViewGroup): View

    companion object {

        /**
         * Denotes that the recycler should ignore the type of the view. This is useful if you don't care
         * about re-using your views.
         */
        internal val IGNORE_ITEM_VIEW_TYPE = -1
    }
}
