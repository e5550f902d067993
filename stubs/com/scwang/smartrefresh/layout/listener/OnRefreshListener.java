/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout, not served on Maven Central):
 * com.scwang.smartrefresh.layout.listener.OnRefreshListener, called when the user pulls to refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
