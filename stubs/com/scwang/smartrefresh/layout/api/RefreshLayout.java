/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout, not served on Maven Central):
 * com.scwang.smartrefresh.layout.api.RefreshLayout, the layout type the refresh / load-more listeners receive
 * (the app's own refresh layouts implement it).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
