// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): OnLoadMoreListener, called when
// the list is pulled up or scrolled to its end. Written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
