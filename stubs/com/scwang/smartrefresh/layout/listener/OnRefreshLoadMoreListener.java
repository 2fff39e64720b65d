// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): OnRefreshLoadMoreListener, both
// listeners in one. Written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
