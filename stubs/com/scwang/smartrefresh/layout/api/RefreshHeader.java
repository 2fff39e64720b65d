// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): RefreshHeader, the view shown
// at the top of a SmartRefreshLayout while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshHeader {

    @NonNull
    View getView();

    /** Called by the layout when its refresh state changes. */
    void onRefreshStateChanged(boolean pulling, boolean refreshing);
}
