// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): OnRefreshListener, called when
// the user pulls the list down or autoRefresh() runs. Written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
