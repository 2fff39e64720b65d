// Stand-in for FlycoTabLayout (com.flyco.tablayout): SegmentTabLayout, a segmented control of
// text tabs. Written from the app's callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tabs come from setTabData(String[]). The selected segment is filled with the indicator colour.
 * Clicking a tab selects it and calls onTabSelect (onTabReselect for the current one);
 * setCurrentTab selects without calling the listener.
 */
public class SegmentTabLayout extends TabStrip {

    private String[] titles = new String[0];

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, true);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "tl_indicator_color") == null) {
            indicatorColor = Color.parseColor("#222831");
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "tl_textUnselectColor") == null) {
            textUnselectColor = indicatorColor;
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "tl_textSelectColor") == null) {
            textSelectColor = Color.WHITE;
        }
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        this.titles = titles;
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the last titles. */
    public void notifyDataSetChanged() {
        rebuildTabs(titles);
    }

    @Override
    protected void onStyleTab(int position, boolean selected) {
        View tab = tabsContainer.getChildAt(position);
        if (selected) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(indicatorColor);
            bg.setCornerRadius(dp(4));
            tab.setBackground(bg);
        } else {
            tab.setBackground(null);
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

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // the selected segment is marked by its background, not an underline
    }
}
