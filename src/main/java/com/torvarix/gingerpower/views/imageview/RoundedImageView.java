/*
 * Clips the image to a rounded rectangle or an oval inside the padding. onDraw rebuilds the clip
 * path each frame from the current size, radius and oval flag. Both setters invalidate, so the
 * next frame uses the new shape.
 */
package com.torvarix.gingerpower.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners (8dp by default) or, with setOval(true), clipped to an oval.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Reused on every draw so onDraw allocates nothing; both are reset or set before use.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;
    private boolean oval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 8dp default is turned into pixels by screen density, so on a density-3 screen the
        // radius is 24px; setCornerRadius takes pixels and replaces it.
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setCornerRadius(float radiusPx) {
        cornerRadius = radiusPx;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The saved count lets restoreToCount drop the clip once the image has drawn, so later
        // drawing on this canvas is not clipped.
        int save = canvas.save();
        clipPath.reset();
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (oval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
