package com.torvarix.gingerpower.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RoundCornerImageView with only the top corners rounded (5dp), for pictures sitting on top of
 * a card whose lower part holds text.
 */
public class RoundCornerImageView2 extends RoundCornerImageView {

    public RoundCornerImageView2(Context context) {
        this(context, null);
    }

    public RoundCornerImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float r = 5 * getResources().getDisplayMetrics().density;
        setCornerRadii(r, r, 0, 0);
    }
}
