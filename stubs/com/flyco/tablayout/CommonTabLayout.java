// Stand-in for FlycoTabLayout (com.flyco.tablayout): CommonTabLayout, a tab row (title and
// optional icons per tab) not bound to a pager. Written from the app's callers.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Tabs come from setTabData. Clicking a tab selects it and calls onTabSelect (onTabReselect for
 * the current one); setCurrentTab selects without calling the listener.
 */
public class CommonTabLayout extends TabStrip {

    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // This stub ignores defStyleAttr and passes a fixed flag to TabStrip; the library's
        // CommonTabLayout hands defStyleAttr on to its view superclass.
        super(context, attrs, true);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the last tab data. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            int icon = i == currentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            if (icon == 0) {
                icon = entity.getTabUnselectedIcon() != 0 ? entity.getTabUnselectedIcon() : entity.getTabSelectedIcon();
            }
            addTab(i, entity.getTabTitle(), icon);
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = Math.max(0, tabEntities.size() - 1);
        }
        updateTabStyles();
    }

    @Override
    protected void onStyleTab(int position, boolean selected) {
        if (position >= tabEntities.size()) {
            return;
        }
        View icon = tabsContainer.getChildAt(position).findViewWithTag("tab_icon");
        if (icon instanceof ImageView) {
            CustomTabEntity entity = tabEntities.get(position);
            int res = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            if (res != 0) {
                ((ImageView) icon).setImageResource(res);
            }
        }
    }

    @Override
    protected void onTabClicked(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabStyles();
    }
}
