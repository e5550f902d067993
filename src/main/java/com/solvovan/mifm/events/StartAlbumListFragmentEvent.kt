package com.solvovan.mifm.events

import com.solvovan.mifm.ui.fragment.home.SecondClassifyAlbumListFragment

/**
 * Description:显示选中分类的专辑列表界面通知事件
 */
class StartAlbumListFragmentEvent(val fragment: SecondClassifyAlbumListFragment)
