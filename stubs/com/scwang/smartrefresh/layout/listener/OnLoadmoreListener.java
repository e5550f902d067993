/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout, not served on Maven Central):
 * com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, called when the user pulls up to load more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
