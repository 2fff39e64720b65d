// Stand-in for FlycoTabLayout (com.flyco.tablayout): the tab row shared by this stand-in's
// SlidingTabLayout, CommonTabLayout and SegmentTabLayout. Tabs are real child views built in code:
// each tab is a FrameLayout holding a title TextView (and an icon for CommonTabLayout) and a
// MsgView badge; clicking a tab, its title or its icon selects it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the three tab layouts. Subclasses supply the titles and decide what a click does
 * through onTabClicked.
 */
public abstract class TabStrip extends HorizontalScrollView {

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private static final Pattern DIMEN = Pattern.compile("^(-?[0-9.]+)\\s*(px|dp|dip|sp|pt|in|mm)?$");

    protected final LinearLayout tabsContainer;
    protected int currentTab;
    protected OnTabSelectListener listener;

    protected int indicatorColor = Color.parseColor("#1FB36B");
    protected int indicatorHeight;
    protected int textSelectColor = Color.parseColor("#1FB36B");
    protected int textUnselectColor = Color.parseColor("#666666");
    protected float textSizePx;
    protected boolean tabSpaceEqual;
    protected int tabPadding;
    protected boolean textBold;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected TabStrip(Context context, AttributeSet attrs, boolean defaultSpaceEqual) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorHeight = dp(2);
        textSizePx = sp(14);
        tabPadding = dp(20);
        tabSpaceEqual = defaultSpaceEqual;
        // Attributes are read straight from the XML element, so values that come from a style or
        // theme are not seen, unlike the library, which reads them through obtainStyledAttributes;
        // attributes other than these, such as the indicator style, underline and divider, are
        // ignored here.
        if (attrs != null) {
            indicatorColor = readColor(attrs, "tl_indicator_color", indicatorColor);
            indicatorHeight = readDimension(attrs, "tl_indicator_height", indicatorHeight);
            textSelectColor = readColor(attrs, "tl_textSelectColor", textSelectColor);
            textUnselectColor = readColor(attrs, "tl_textUnselectColor", textUnselectColor);
            textSizePx = readDimension(attrs, "tl_textsize", (int) textSizePx);
            tabSpaceEqual = attrs.getAttributeBooleanValue(NS, "tl_tab_space_equal", tabSpaceEqual);
            tabPadding = readDimension(attrs, "tl_tab_padding", tabPadding);
            // The library treats 1 as bold for the selected tab and 2 as bold for every tab; here
            // any non-zero value bolds only the selected tab.
            textBold = attrs.getAttributeIntValue(NS, "tl_textBold", 0) != 0;
        }
    }

    // ---- attribute helpers ------------------------------------------------------------------

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private int readColor(AttributeSet attrs, String name, int def) {
        try {
            int res = attrs.getAttributeResourceValue(NS, name, 0);
            if (res != 0) {
                return ContextCompat.getColor(getContext(), res);
            }
            String value = attrs.getAttributeValue(NS, name);
            if (value != null && value.startsWith("#")) {
                return Color.parseColor(value);
            }
        } catch (RuntimeException ignored) {
            // unreadable value: keep the default
        }
        return def;
    }

    private int readDimension(AttributeSet attrs, String name, int def) {
        try {
            int res = attrs.getAttributeResourceValue(NS, name, 0);
            if (res != 0) {
                return getResources().getDimensionPixelSize(res);
            }
            String value = attrs.getAttributeValue(NS, name);
            if (value == null) {
                return def;
            }
            Matcher m = DIMEN.matcher(value.trim());
            if (!m.matches()) {
                return def;
            }
            float number = Float.parseFloat(m.group(1));
            String unit = m.group(2) == null ? "px" : m.group(2);
            int type;
            switch (unit) {
                case "dp":
                case "dip":
                    type = TypedValue.COMPLEX_UNIT_DIP;
                    break;
                case "sp":
                    type = TypedValue.COMPLEX_UNIT_SP;
                    break;
                case "pt":
                    type = TypedValue.COMPLEX_UNIT_PT;
                    break;
                case "in":
                    type = TypedValue.COMPLEX_UNIT_IN;
                    break;
                case "mm":
                    type = TypedValue.COMPLEX_UNIT_MM;
                    break;
                default:
                    type = TypedValue.COMPLEX_UNIT_PX;
                    break;
            }
            return (int) TypedValue.applyDimension(type, number, getResources().getDisplayMetrics());
        } catch (RuntimeException ignored) {
            return def;
        }
    }

    // ---- tabs -------------------------------------------------------------------------------

    /** Removes every tab and adds one per title. */
    protected void rebuildTabs(CharSequence[] titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i], 0);
        }
        if (currentTab >= titles.length) {
            currentTab = Math.max(0, titles.length - 1);
        }
        updateTabStyles();
    }

    protected void addTab(final int position, CharSequence title, int iconRes) {
        FrameLayout tabView = new FrameLayout(getContext());
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER);
        if (iconRes != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconRes);
            icon.setTag("tab_icon");
            inner.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView titleView = new TextView(getContext());
        titleView.setText(title == null ? "" : title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTag("tab_title");
        inner.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tabView.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(GONE);
        msgView.setTag("tab_msg");
        FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        tabView.addView(msgView, msgLp);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(position);
            }
        };
        tabView.setOnClickListener(click);
        inner.setOnClickListener(click);
        titleView.setOnClickListener(click);
        View icon = inner.findViewWithTag("tab_icon");
        if (icon != null) {
            icon.setOnClickListener(click);
        }

        LinearLayout.LayoutParams lp = tabSpaceEqual
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (!tabSpaceEqual) {
            tabView.setPadding(tabPadding / 2, 0, tabPadding / 2, 0);
        }
        tabsContainer.addView(tabView, position, lp);
    }

    /** What a click on tab position does. */
    protected abstract void onTabClicked(int position);

    /** Marks the current tab: selected text colour and icon, and moves the indicator. */
    protected void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            TextView title = getTitleView(i);
            if (title != null) {
                title.setTextColor(selected ? textSelectColor : textUnselectColor);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                title.getPaint().setFakeBoldText(textBold && selected);
            }
            onStyleTab(i, selected);
        }
        scrollToCurrentTab();
        invalidate();
    }

    /** Lets a subclass restyle tab i (icons, backgrounds). */
    protected void onStyleTab(int position, boolean selected) {
    }

    private void scrollToCurrentTab() {
        if (currentTab < 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToCurrentTab();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || currentTab < 0 || currentTab >= tabsContainer.getChildCount()
                || indicatorHeight <= 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        indicatorPaint.setColor(indicatorColor);
        float left = tab.getLeft() + tab.getPaddingLeft();
        float right = tab.getRight() - tab.getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    // ---- public API -------------------------------------------------------------------------

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /** The title TextView of tab position, or null. */
    public TextView getTitleView(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (TextView) tabsContainer.getChildAt(position).findViewWithTag("tab_title");
    }

    /** The badge of tab position, or null. */
    public MsgView getMsgView(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (MsgView) tabsContainer.getChildAt(position).findViewWithTag("tab_msg");
    }

    /** Shows a number badge on tab position; num 0 or less shows a dot. */
    public void showMsg(int position, int num) {
        MsgView msgView = getMsgView(position);
        if (msgView == null) {
            return;
        }
        msgView.setVisibility(VISIBLE);
        if (num <= 0) {
            showDot(position);
            return;
        }
        int pad = dp(4);
        msgView.setPadding(pad, 0, pad, 0);
        msgView.setMinWidth(dp(18));
        msgView.setMinHeight(dp(18));
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = dp(18);
        msgView.setLayoutParams(lp);
    }

    /** Shows a small dot badge on tab position. */
    public void showDot(int position) {
        MsgView msgView = getMsgView(position);
        if (msgView == null) {
            return;
        }
        msgView.setText("");
        msgView.setPadding(0, 0, 0, 0);
        msgView.setMinWidth(0);
        msgView.setMinHeight(0);
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = dp(8);
        lp.height = dp(8);
        msgView.setLayoutParams(lp);
        msgView.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            msgView.setVisibility(GONE);
        }
    }

    /**
     * Moves the badge of tab position: leftPadding dp right of the title's right edge area and
     * bottomPadding dp down from the tab's top.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        // In the library the badge sits beside the title text, leftPadding dp to its right and
        // bottomPadding dp above its top; here it stays at the tab's top-right corner, a positive
        // leftPadding has no effect, and bottomPadding moves it down.
        MsgView msgView = getMsgView(position);
        if (msgView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msgView.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.topMargin = dp(bottomPadding);
        lp.rightMargin = Math.max(0, -dp(leftPadding));
        msgView.setLayoutParams(lp);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeightDp) {
        this.indicatorHeight = dp(indicatorHeightDp);
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setTextsize(float textSizeSp) {
        this.textSizePx = sp(textSizeSp);
        updateTabStyles();
    }
}
