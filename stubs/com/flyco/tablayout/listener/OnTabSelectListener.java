// Stand-in for FlycoTabLayout (com.flyco.tablayout): OnTabSelectListener, told when a tab is
// clicked. Written from the app's callers.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab other than the current one was clicked. */
    void onTabSelect(int position);

    /** The current tab was clicked again. */
    void onTabReselect(int position);
}
