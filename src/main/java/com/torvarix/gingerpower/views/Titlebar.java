/*
 * Builds a fixed-height white bar from three TextViews in a RelativeLayout: a left item pinned to
 * the left edge, a title centred in the bar and a right item pinned to the right edge. When the
 * bar is inflated with attributes, they fill the title and right texts at construction. The
 * setters change the texts later and return the bar so calls can be chained. Taps on the two side
 * items reach onClick, which forwards them to the TitlebarDelegate given to setDelegate; while no
 * delegate is set, taps are dropped.
 */
package com.torvarix.gingerpower.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

/**
 * The screens' title bar: a back item on the left, the title, and an item on the right.
 * Layouts may give app:titleText and app:rightText.
 */
public class Titlebar extends RelativeLayout implements View.OnClickListener {

    private final TextView leftCtv;
    private final TextView titleCtv;
    private final TextView rightCtv;
    /**
     * Null until setDelegate is called; onClick ignores taps while it is null.
     */
    private TitlebarDelegate delegate;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp converts density-independent pixels to whole pixels, e.g. dp(12) is 24 px on a
        // density-2 screen; the same padding is used on both sides of each side item.
        int padding = dp(12);
        setMinimumHeight(dp(48));
        setBackgroundColor(Color.WHITE);

        leftCtv = text(context, "返回");
        leftCtv.setPadding(padding, 0, padding, 0);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        left.addRule(ALIGN_PARENT_LEFT);
        addView(leftCtv, left);

        titleCtv = text(context, "");
        titleCtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        title.addRule(CENTER_IN_PARENT);
        addView(titleCtv, title);

        rightCtv = text(context, "");
        rightCtv.setPadding(padding, 0, padding, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightCtv, right);

        // attrs is null when the bar is built in code through the one-argument constructor, so
        // there are no styled attributes to read then; the TypedArray is recycled once both
        // strings are taken.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
            setTitleText(a.getString(R.styleable.Titlebar_titleText));
            setRightText(a.getString(R.styleable.Titlebar_rightText));
            a.recycle();
        }
        // Only the side items get a listener; taps on the title do nothing.
        leftCtv.setOnClickListener(this);
        rightCtv.setOnClickListener(this);
    }

    private TextView text(Context context, String value) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(value);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setDelegate(TitlebarDelegate delegate) {
        this.delegate = delegate;
    }

    public Titlebar setTitleText(String text) {
        titleCtv.setText(text);
        return this;
    }

    public Titlebar setRightText(String text) {
        rightCtv.setText(text);
        return this;
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so they are set to its intrinsic
     * size first; the text is cleared so the icon stands alone.
     */
    public Titlebar setLeftDrawable(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        leftCtv.setCompoundDrawables(drawable, null, null, null);
        leftCtv.setText("");
        return this;
    }

    public TextView getRightCtv() {
        return rightCtv;
    }

    public void hiddenRightCtv() {
        // GONE rather than INVISIBLE, so the item stops taking space and taps; getRightCtv gives
        // callers the view if it must be shown again.
        rightCtv.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (delegate == null) {
            return;
        }
        // Views are compared by identity, so only the two side items are forwarded; any other view
        // passed here is ignored.
        if (v == leftCtv) {
            delegate.onClickLeftCtv();
        } else if (v == rightCtv) {
            delegate.onClickRightCtv();
        }
    }

    /** Receives taps on the bar's items. */
    public static class TitlebarDelegate {
        /**
         * Both callbacks are empty, so a subclass overrides only the taps it needs.
         */
        public void onClickLeftCtv() {
        }

        public void onClickRightCtv() {
        }
    }
}
