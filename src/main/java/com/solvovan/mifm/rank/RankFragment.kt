/*
 * Builds a ranking screen with a header sized from the status bar height and a tab strip bound to
 * a pager whose pages come from a RankViewModel. In onViewCreated the status bar height is
 * measured first and used to size the header and offset the back button. The view model is then
 * created and observes this fragment's lifecycle before the pager adapter is built from it. Custom
 * tab views carrying titles from the view model replace the default tab views once the tabs exist.
 */
package com.solvovan.mifm.rank

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.solvovan.mifm.R
import com.solvovan.mifm.data.viewmodel.RankViewModel
import com.solvovan.mifm.events.TabPositionEvent
import com.solvovan.mifm.ui.fragment.TabFragment
import com.solvovan.mifm.util.app.DisplayUtil
import com.solvovan.mifm.util.StatusBarUtil
import com.solvovan.mifm.util.app.EventBusUtils

import statusbar.util.StatusBarFontMode

@Route(path = "/view/rank")
class RankFragment : TabFragment(){
    /**
     * Stays at -1 until initParams runs, and becomes 0 below KitKat.
     */
    private var mStatusBarHeight = -1

    private lateinit var categoryTab: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var rankViewModel: RankViewModel
    private lateinit var headerView:View
    private lateinit var backView:View


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rank_fragment, container, false)
    }

    private fun initParams(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        } else {
            mStatusBarHeight = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setViewHeight, which adds mStatusBarHeight to the header height.
        initParams(context!!)
        categoryTab = view.findViewById(R.id.rank_tab_layout)
        viewPager = view.findViewById(R.id.rank_view_pager)
        headerView = view.findViewById(R.id.rank_appBarLayout)
        backView = view.findViewById(R.id.back)
        setViewHeight()
        backView.setOnClickListener {
            goBack()
        }

        val context = context!!
        rankViewModel = RankViewModel(context)
        // Registering the view model as an observer gives it this fragment's lifecycle callbacks.
        lifecycle.addObserver(rankViewModel)

        val glide = Glide.with(this)

        viewPager.addOnPageChangeListener(RankPageChangeListener(glide, categoryTab))
        categoryTab.addOnTabSelectedListener((object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // A null tab throws here; reselecting posts the tab index on the event bus, for
                // example 1 for the second tab.
                val position = tab!!.position
                EventBusUtils.postEvent(TabPositionEvent(position))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    (it.findViewById<TextView>(R.id.titleView)).setTextColor(resources.getColor(R.color.palette_white_40))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Selecting a tab moves the pager to the same index, and a null tab throws.
                viewPager.currentItem = tab?.position!!
                tab?.customView?.let {
                    (it.findViewById<TextView>(R.id.titleView)).setTextColor(resources.getColor(R.color.white))
                }

            }
        }))

        //初始化viewPager
        viewPager.adapter = RankPagerAdapter(rankViewModel, childFragmentManager)
        // setupWithViewPager rebuilds the tabs from the adapter, so addTabs must run after it or
        // its custom views would be dropped.
        categoryTab.setupWithViewPager(viewPager)
        addTabs()
    }

    private fun setViewHeight(){
        var height = DisplayUtil.dip2px(context!!, 111.0f)
        height += mStatusBarHeight
        val appBarLayoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, height)
        headerView.layoutParams = appBarLayoutParams
        val toolbarLayoutParams = backView.layoutParams as CollapsingToolbarLayout.LayoutParams
        // The top margin is the status bar height divided by 1.3 plus 4dp; for example, a 60px
        // status bar gives 46px plus 4dp converted to pixels.
        toolbarLayoutParams.topMargin = (mStatusBarHeight/1.3).toInt() + DisplayUtil.dip2px(context!!, 4.0f)
        backView.layoutParams = toolbarLayoutParams
    }

    private fun addTabs(){
        // Each getTabAt uses !!, so the adapter must yield at least three pages or this throws.
        categoryTab.getTabAt(0)!!.customView = getTabView(0)
        categoryTab.getTabAt(1)!!.customView = getTabView(1)
        categoryTab.getTabAt(2)!!.customView = getTabView(2)
    }

    private fun getTabView(position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.rank_tab_item, null)
        val title = view.findViewById<TextView>(R.id.titleView)
        // Only the first tab starts white, to match the pager's initial page; the others keep the
        // layout's color until the selection listener recolors them.
        if (position == 0){
            title.setTextColor(resources.getColor(R.color.white))
        }
        title.text = rankViewModel.getTabTitle(position)
        return view
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The status bar font mode is updated only on KitKat and later, and only while an activity
        // is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity?.let {
                StatusBarFontMode.update(it, true)
            }
        }
    }
}

/**
 * Returns a new fragment with no arguments.
 */
fun createRankFragment(): RankFragment = RankFragment()
