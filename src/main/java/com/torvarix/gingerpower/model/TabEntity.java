package com.torvarix.gingerpower.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of CommonTabLayout with a title and no icons.
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /** No icon: the tabs show text only. */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
