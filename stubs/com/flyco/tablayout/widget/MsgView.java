// Stand-in for FlycoTabLayout (com.flyco.tablayout): MsgView, the red badge (dot or number) a tab
// can show. Built in code.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        // This stub reads none of the badge's own XML attributes (fill colour, corner radius,
        // stroke) from attrs; the library's MsgView takes them from its styleable attributes.
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        background.setColor(Color.parseColor("#FD481F"));
        setBackground(background);
    }

    /** Sets the badge fill colour, keeping its rounded shape. */
    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        if (getBackground() != background) {
            setBackground(background);
        }
        invalidate();
    }

    public void setCornerRadius(int radiusPx) {
        background.setCornerRadius(radiusPx);
        invalidate();
    }

    public void setStrokeWidth(int widthPx) {
        background.setStroke(widthPx, Color.WHITE);
        invalidate();
    }
}
