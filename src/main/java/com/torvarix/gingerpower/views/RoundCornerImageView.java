package com.torvarix.gingerpower.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners (5dp by default, see
 * setRadius). The drawable, placeholder and background are all clipped.
 */
public class RoundCornerImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /** Radii for top-left, top-right, bottom-right and bottom-left, in px. */
    private final float[] cornerRadii = new float[4];

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float r = 5 * getResources().getDisplayMetrics().density;
        setCornerRadii(r, r, r, r);
    }

    /**
     * Same radius for all four corners, in px.
     */
    public void setRadius(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    /**
     * Radius of each corner in px, clockwise from top-left.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, new float[]{
                cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]}, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
