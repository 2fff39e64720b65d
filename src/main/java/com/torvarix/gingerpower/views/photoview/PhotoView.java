/*
 * Shows one picture through a matrix built from two parts: a fit computed from the drawable's size
 * and the padded view size, and a user matrix changed by pinch, double tap and drag. Every change
 * ends in applyMatrix, which combines the two, shifts the user matrix so the picture covers the
 * view or sits centred in it, and passes the result to setImageMatrix. A new picture resets the
 * user matrix, and a size change refits. onTouchEvent feeds each event to the gesture detector
 * and, only while zoom is enabled, to the scale detector.
 */
package com.torvarix.gingerpower.views.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView for viewing one picture full screen. The picture is fitted to the view; after
 * enable(), it can be pinched (up to MAX_SCALE), dragged while enlarged, and double-tapped to
 * switch between fitted and DOUBLE_TAP_SCALE. A single tap is a click (setOnClickListener).
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Fits the picture into the padded view; recomputed when the picture or the size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan on top of the fit; identity means the fitted picture, and its X scale is
     * what getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * The fit followed by the user matrix; rebuilt only in applyMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Goes through super because this class's setScaleType ignores every call, and ImageView
        // only applies an image matrix under MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float current = getScale();
                // The pinch is clamped so the scale stays between fitted (1) and MAX_SCALE, then
                // turned back into a relative factor. For example, at 3.5 a factor of 1.5 would
                // give 5.25; it is held to 4, and 4 / 3.5 ≈ 1.14 is applied around the fingers'
                // focus.
                float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                factor = target / current;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming, so taps, double
                // taps and scrolls can be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) {
                    return false;
                }
                // Anything above 1.01 counts as zoomed, which absorbs float error at fit. A zoomed
                // picture returns to fit; a fitted one zooms to DOUBLE_TAP_SCALE around the tap
                // point.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are left unhandled while a pinch runs or the picture is at fit, so a
                // parent can still take a drag on an unzoomed picture.
                if (!zoomEnabled || scaleDetector.isInProgress() || getScale() <= 1.01f) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                if (getParent() != null) {
                    // Keeps the parent from taking over the drag; onTouchEvent lifts this again on
                    // up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        });
    }

    /**
     * Turns on pinch, drag and double-tap zoom.
     */
    public void enable() {
        zoomEnabled = true;
    }

    /**
     * Turns zooming off and shows the picture fitted again.
     */
    public void disenable() {
        zoomEnabled = false;
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * Current zoom relative to the fitted picture.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        // Reading only the X scale is enough because pinch and double tap always scale X and Y
        // equally.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view always draws through its own matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) {
            // Called by the ImageView constructor for android:src, before the fields exist.
            return;
        }
        suppMatrix.reset();
        // A new picture starts fitted: the user zoom is cleared before the fit is recomputed for
        // the new intrinsic size.
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is recomputed here, while the user zoom is kept.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (zoomEnabled) {
            handled |= scaleDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Falls back to ImageView's own handling when neither detector consumed the event.
        return handled || super.onTouchEvent(event);
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a picture, a laid-out area or a positive intrinsic size there is nothing to fit.
        // The fit stays identity and the picture is still drawn through the user matrix.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + vw, getPaddingTop() + vh);
        // CENTER scales uniformly to fit and then centres: a 2000x1000 picture in a 1000x1000 area
        // is scaled by 0.5 and moved down by 250.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /**
     * Keeps an enlarged picture covering the view (no gaps at the edges while it is larger than
     * the view, centred while smaller) and draws it.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            float dx = 0;
            float dy = 0;
            int vw = getWidth();
            int vh = getHeight();
            // On each axis, a picture no larger than the view is centred: 800 wide at left 50 in a
            // 1000-wide view moves by 50 to left 100. A larger picture is pushed back so no gap
            // shows: a left edge at 100 moves by -100, and a right edge at 500 moves by 500.
            if (displayRect.width() <= vw) {
                dx = (vw - displayRect.width()) / 2 - displayRect.left;
            } else if (displayRect.left > 0) {
                dx = -displayRect.left;
            } else if (displayRect.right < vw) {
                dx = vw - displayRect.right;
            }
            if (displayRect.height() <= vh) {
                dy = (vh - displayRect.height()) / 2 - displayRect.top;
            } else if (displayRect.top > 0) {
                dy = -displayRect.top;
            } else if (displayRect.bottom < vh) {
                dy = vh - displayRect.bottom;
            }
            // The correction goes into the user matrix so later gestures start from the corrected
            // place, and the draw matrix is rebuilt to include it.
            if (dx != 0 || dy != 0) {
                suppMatrix.postTranslate(dx, dy);
                drawMatrix.set(baseMatrix);
                drawMatrix.postConcat(suppMatrix);
            }
        }
        setImageMatrix(drawMatrix);
    }
}
