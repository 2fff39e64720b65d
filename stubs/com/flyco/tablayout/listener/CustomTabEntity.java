// Stand-in for FlycoTabLayout (com.flyco.tablayout): CustomTabEntity, one tab of a
// CommonTabLayout (title and icons). Written from the app's callers.
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();

    /** Icon of the selected tab; 0 for none. */
    @DrawableRes
    int getTabSelectedIcon();

    /** Icon of an unselected tab; 0 for none. */
    @DrawableRes
    int getTabUnselectedIcon();
}
