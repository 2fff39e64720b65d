// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): RefreshFooter, the view shown
// at the bottom of a SmartRefreshLayout while it loads more or has no more data.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshFooter {

    @NonNull
    View getView();

    /** Called by the layout when its load-more state changes. */
    void onLoadStateChanged(boolean pulling, boolean loading, boolean noMoreData);
}
