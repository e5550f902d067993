package com.solvovan.mifm.ui.fragment.radio

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvovan.mifm.R
import com.solvovan.mifm.data.viewmodel.RadioTabListViewModel
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger

/**
 * 电台页：顶部分类标签（服务器或 assets/radio_top_tabs.json），“推荐”页与各分类的频道列表
 */
class RadioFragment : BaseFragment() {

    companion object {
        /** 推荐页标签（id 为 -1）的名字 */
        const val recommendName = "Recommend"
    }

    private val tabListViewModel by lazy { RadioTabListViewModel(context!!) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.radio_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.radio_view_pager)
        tabListViewModel.observeUpdate()
                .compose(bindUntilEvent<Int>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    pager.adapter = RadioPageAdapter(tabListViewModel, childFragmentManager)
                    view.findViewById<TabLayout>(R.id.radio_tab_layout).setupWithViewPager(pager)
                }, { Logger.error(it) })
    }
}

/**
 *  Create radio fragment
 */
fun createRadioFragment() = RadioFragment()
