/*
 * Draws the image through a circular clip sized to the view. Once a border width above 0 has been
 * set, it then strokes a ring just inside that circle in the border color.
 */
package com.torvarix.gingerpower.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView clipped to the largest circle that fits it, with an optional border (none by
 * default). Used for avatars.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private int borderColor = Color.WHITE;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Any other scale type, including one set in XML, is replaced here.
        if (getScaleType() != ScaleType.CENTER_CROP && getScaleType() != ScaleType.CENTER_INSIDE) {
            // A circle shows the middle of the picture best.
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setBorderWidth(int borderWidthPx) {
        borderWidth = borderWidthPx;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side: a 100×80 view gets a circle of radius 40 centred at
        // (50, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The canvas state is saved and restored around super.onDraw, so only the image is clipped
        // and the border is drawn unclipped.
        int save = canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on its path, so the radius is pulled in by half the width: a
            // border of 4 on radius 40 is drawn at 38 and covers 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
