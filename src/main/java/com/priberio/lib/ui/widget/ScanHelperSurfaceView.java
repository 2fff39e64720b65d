/*
 * Draws a scanner overlay on a transparent surface, mapping a point given in camera preview
 * coordinates to view pixels. drawCodeAreaCenter clears the surface and draws a yellow
 * corner-bracket box with a crosshair there, on a single background thread, and records the mapped
 * point in mDecodeSuccessPoint. The two success methods read that point and draw a filled circle
 * on the calling thread, so they do nothing until a box has been drawn. While either success
 * method is drawing, its idle flag is false and drawCodeAreaCenter ignores new points.
 * isCanvasClean tracks whether anything is on screen, and the surface is cleared at once or by a
 * 500 ms timer on the main thread. Touches are passed as raw view coordinates to an optional
 * FocusRequestListener.
 */
package com.priberio.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.priberio.lib.listener.OnlyCompleteDisposableObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScanHelperSurfaceView extends SurfaceView {

    private volatile List<ScanHelperDotPoint> mDotPositionList = new ArrayList<>();

    /**
     * Box drawing is queued here, so boxes are painted one at a time in the order they were
     * requested, off the caller's thread.
     */
    private ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Pending delayed clear started by cleanCodeAreaWhenIdle; drawCodeAreaCenter disposes it so a
     * new box is not wiped when the old timer fires.
     */
    private OnlyCompleteDisposableObserver<Long> mHalfSecondDelayObservable;

    /**
     * Set false only while a success method is between its start and its unlockCanvasAndPost, and
     * reset on every early return, so drawCodeAreaCenter is blocked only during that span.
     */
    private boolean mTraceSuccessAnimationIdled = true;
    private boolean mVerifySuccessAnimationIdled = true;
    /**
     * False after any drawing and true after an immediate clear; cleanCodeAreaWhenIdle uses it to
     * skip scheduling when nothing is on screen.
     */
    boolean isCanvasClean = true;

    private int mMeasuredWidth;
    private int mMeasuredHeight;
    private float density = getResources().getDisplayMetrics().density;
    /**
     * 50 dp in pixels, e.g. 100 px at density 2.
     */
    private float focusRectWidth = 50 * density;
    private FocusRequestListener mListener;

    public ScanHelperSurfaceView(Context context) {
        this(context, null);
    }

    public ScanHelperSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanHelperSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    Paint mDrawCodeAreaPaint;
    Paint mDrawPointPaint;


    private void init() {
        mDrawCodeAreaPaint = new Paint();
        mDrawCodeAreaPaint.setColor(Color.parseColor("#439057"));
        mDrawCodeAreaPaint.setStyle(Paint.Style.STROKE);
        mDrawCodeAreaPaint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
        mDrawCodeAreaPaint.setAntiAlias(true);

        mDrawPointPaint = new Paint();
        mDrawPointPaint.setColor(Color.WHITE);
        mDrawPointPaint.setStyle(Paint.Style.FILL);
        mDrawPointPaint.setAntiAlias(true);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mMeasuredWidth = getMeasuredWidth();
        mMeasuredHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is forwarded; the event still goes to the superclass and its
        // result is returned.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // Read into a local so a concurrent setFocusRequestListener(null) cannot clear it
            // between the null check and the call.
            FocusRequestListener listener = mListener;
            if (listener != null) {
                listener.focusCenter(x, y);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Draw the focus area of the picture after clean up
     * 清除上一次绘制区域，并绘制本次区域，仅当当前画布闲置时才执行
     */
    private int lastCenterX, lastCenterY;

    /**
     * The arguments arrive in y-then-x order; pointY is saved in lastCenterX and pointX in
     * lastCenterY, and the duplicate check compares them the same way, so repeating the same point
     * skips the redraw. Both fields start at 0, so a first point of (0,0) is also skipped.
     */
    public void drawCodeAreaCenter(final int previewHeight, final int previewWidth, final int pointY, final int pointX) {
        // 微信跟随动画未闲置
        // 已经验证了，仍然在停留画面
        // 本次绘制的点与上一次相同
        if (!mTraceSuccessAnimationIdled || !mVerifySuccessAnimationIdled) {
            return;
        }
        if (lastCenterX == pointY && lastCenterY == pointX) {
            return;
        }
        // Cancels a clear that is still waiting, so the box drawn below is not erased 500 ms after
        // an earlier cleanCodeAreaWhenIdle.
        if (mHalfSecondDelayObservable != null && !mHalfSecondDelayObservable.isDisposed()) {
            mHalfSecondDelayObservable.dispose();
        }
        // 保存上一次成功识别的位置
        lastCenterX = pointY;
        lastCenterY = pointX;
        // The checks and the saved position above are updated on the caller's thread; only the
        // drawing runs on the executor.
        mSingleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                SurfaceHolder holder = getHolder();
                if (holder == null) {
                    return;
                }
                // lockCanvas gives null while the surface is not ready; the task is then dropped
                // without drawing and isCanvasClean is left as it was.
                Canvas canvas = holder.lockCanvas();
                if (canvas == null) {
                    return;
                }
                // A CLEAR transfer mode makes drawPaint wipe the whole surface to transparent; the
                // mode is set back to SRC afterwards so the paint draws normally again.
                mDrawPointPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPaint(mDrawPointPaint);
                mDrawPointPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                // 将绘制逻辑中的圆心转换为方框逻辑来处理，容易理解
                PointF center = draw2ViewPositionRatio(previewHeight, previewWidth, pointY, pointX);
                // Stored for drawCodeAreaOnTraceSuccess and drawCodeAreaOnAuthenticationSuccess,
                // which mark the same spot.
                mDecodeSuccessPoint = center;
                final float centerX = center.x;
                final float centerY = center.y;
                // Fixed at 80 pixels, not scaled by density, so the box is always 160 px square.
                final float radius = 80.0f;
                // 方框区域
                RectF cycleRect = new RectF(centerX - radius, centerY - radius,
                        centerX + radius, centerY + radius);

                // 绘制四边的环
                mDrawCodeAreaPaint.setColor(Color.parseColor("#FFDA00"));
                mDrawCodeAreaPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
                mDrawCodeAreaPaint.setStyle(Paint.Style.STROKE);
                Path path = new Path();
                // Each corner is an L of two strokes of radius/3 ≈ 26.67 px. For a center of (500,
                // 300) the box spans 420..580 by 220..380, and the top-left corner runs from (420,
                // 246.67) up to (420, 220) and then right to (446.67, 220).
                float lineLength = radius / 3;
                path.moveTo(cycleRect.left, cycleRect.top + lineLength);
                path.lineTo(cycleRect.left, cycleRect.top);
                path.lineTo(cycleRect.left + lineLength, cycleRect.top);

                path.moveTo(cycleRect.right - lineLength, cycleRect.top);
                path.lineTo(cycleRect.right, cycleRect.top);
                path.lineTo(cycleRect.right, cycleRect.top + lineLength);

                path.moveTo(cycleRect.right, cycleRect.bottom - lineLength);
                path.lineTo(cycleRect.right, cycleRect.bottom);
                path.lineTo(cycleRect.right - lineLength, cycleRect.bottom);

                path.moveTo(cycleRect.left + lineLength, cycleRect.bottom);
                path.lineTo(cycleRect.left, cycleRect.bottom);
                path.lineTo(cycleRect.left, cycleRect.bottom - lineLength);

                // 绘制中间的十字
                float halfCycleWidth = lineLength / 2;
                float smallCycleRadius = 10;
                path.moveTo(cycleRect.centerX() - halfCycleWidth - smallCycleRadius, centerY);
                path.lineTo(cycleRect.centerX() - smallCycleRadius, centerY);
                path.moveTo(cycleRect.centerX(), centerY - halfCycleWidth - smallCycleRadius);
                path.lineTo(cycleRect.centerX(), centerY - smallCycleRadius);
                path.moveTo(cycleRect.centerX() + halfCycleWidth + smallCycleRadius, centerY);
                path.lineTo(cycleRect.centerX() + smallCycleRadius, centerY);
                path.moveTo(cycleRect.centerX(), centerY + halfCycleWidth + smallCycleRadius);
                path.lineTo(cycleRect.centerX(), centerY + smallCycleRadius);

                canvas.drawPath(path, mDrawCodeAreaPaint);
                holder.unlockCanvasAndPost(canvas);
                // Marks the surface as drawn on, so a later cleanCodeAreaWhenIdle will schedule a
                // clear.
                isCanvasClean = false;
            }
        });
    }


    /**
     * 将摄像头中的焦点参数转换为视图中的参数
     *
     * @param previewHeight 预览高度
     * @param previewWidth  预览宽度
     * @param y             摄像头中的y坐标
     * @param x             摄像头中的x坐标
     * @return 视图中的坐标
     */
    final PointF draw2ViewPositionRatio(int previewHeight, int previewWidth, int y, int x) {
        // Scales each axis by the ratio of view size to preview size. For a 1080x1920 view and a
        // 720x1280 preview, y = 640 becomes 960 and x = 180 becomes 270, which is then mirrored to
        // 810. A zero preview dimension yields an infinite or NaN coordinate.
        float realY = y * ((float) getMeasuredHeight() / previewHeight);
        float realX = x * ((float) getMeasuredWidth() / previewWidth);
        // 反向处理x坐标
        realX = getMeasuredWidth() - realX;
        return new PointF(realX, realY);
    }

    /**
     * 最近一次识别成功的点在视图中的位置
     */
    PointF mDecodeSuccessPoint;

    /**
     * 仿微信的点亮动画
     */
    public void drawCodeAreaOnTraceSuccess() {
        // Without a point recorded by a prior drawCodeAreaCenter task there is nothing to mark, so
        // the method returns and leaves the flag idle.
        if (mDecodeSuccessPoint == null) {
            return;
        }
        // Runs directly on the calling thread, not on the executor. While false,
        // drawCodeAreaCenter discards new points.
        this.mTraceSuccessAnimationIdled = false;
        final float centerX = mDecodeSuccessPoint.x;
        final float centerY = mDecodeSuccessPoint.y;
        SurfaceHolder holder = getHolder();
        if (holder == null) {
            this.mTraceSuccessAnimationIdled = true;
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            this.mTraceSuccessAnimationIdled = true;
            return;
        }
        // 清除之前的所有绘制
        mDrawCodeAreaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(mDrawCodeAreaPaint);
        mDrawCodeAreaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mDrawCodeAreaPaint.setStyle(Paint.Style.STROKE);
        mDrawCodeAreaPaint.setColor(Color.WHITE);
        mDrawCodeAreaPaint.setStrokeWidth(3 * density);
        // 绘制绿白圆形
        canvas.drawCircle(centerX, centerY, 15 * density, mDrawCodeAreaPaint);
        mDrawCodeAreaPaint.setStyle(Paint.Style.FILL);
        mDrawCodeAreaPaint.setColor(Color.parseColor("#439057"));
        canvas.drawCircle(centerX, centerY, 12 * density, mDrawCodeAreaPaint);

        holder.unlockCanvasAndPost(canvas);
        isCanvasClean = false;
        this.mTraceSuccessAnimationIdled = true;
    }


    /**
     * 画出认证成功的动画
     */

    public void drawCodeAreaOnAuthenticationSuccess() {
        // Same sequence as drawCodeAreaOnTraceSuccess, but with a blue disc and the verify idle
        // flag.
        if (mDecodeSuccessPoint == null) {
            return;
        }
        this.mVerifySuccessAnimationIdled = false;
        final float centerX = mDecodeSuccessPoint.x;
        final float centerY = mDecodeSuccessPoint.y;
        SurfaceHolder holder = getHolder();
        if (holder == null) {
            this.mVerifySuccessAnimationIdled = true;
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            this.mVerifySuccessAnimationIdled = true;
            return;
        }
        // 清除之前的所有绘制
        mDrawCodeAreaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(mDrawCodeAreaPaint);
        mDrawCodeAreaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mDrawCodeAreaPaint.setStyle(Paint.Style.STROKE);
        mDrawCodeAreaPaint.setColor(Color.WHITE);
        mDrawCodeAreaPaint.setStrokeWidth(3 * density);
        // 绘制蓝白圆形
        canvas.drawCircle(centerX, centerY, 15 * density, mDrawCodeAreaPaint);
        mDrawCodeAreaPaint.setStyle(Paint.Style.FILL);
        mDrawCodeAreaPaint.setColor(Color.parseColor("#0080FF"));
        canvas.drawCircle(centerX, centerY, 12 * density, mDrawCodeAreaPaint);

        holder.unlockCanvasAndPost(canvas);
        isCanvasClean = false;
        this.mVerifySuccessAnimationIdled = true;
    }

    /**
     * 立即将画布清空
     */
    public void cleanCodeAreaImmediately() {
        SurfaceHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        // Clears every pixel to transparent. Setting isCanvasClean afterwards makes later
        // cleanCodeAreaWhenIdle calls return without scheduling.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        holder.unlockCanvasAndPost(canvas);
        isCanvasClean = true;
    }

    /**
     * 异步清理画布，500毫秒后在主线程执行
     */
    public void cleanCodeAreaWhenIdle() {
        // Nothing has been drawn since the last immediate clear, so there is nothing to schedule.
        if (isCanvasClean) {
            return;
        }
        // The timer fires once after 500 ms. observeOn moves completion to the main thread, where
        // onComplete clears the surface unless drawCodeAreaCenter disposed this observer first.
        this.mHalfSecondDelayObservable = Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OnlyCompleteDisposableObserver<Long>() {

                    @Override
                    public void onComplete() {
                        cleanCodeAreaImmediately();
                    }
                });
    }

    /**
     * Lets callers check whether a trace-success circle is in the middle of being drawn.
     */
    public boolean isTraceSuccessAnimationIdled() {
        return mTraceSuccessAnimationIdled;
    }

    public boolean isVerifySuccessAnimationIdled() {
        return mVerifySuccessAnimationIdled;
    }

    /**
     * Receives the press position in view pixels, not preview coordinates.
     */
    public interface FocusRequestListener {
        void focusCenter(float x, float y);
    }

    /**
     * 设置扫码框聚焦事件监听
     *
     * @param listener 监听
     */
    public void setFocusRequestListener(FocusRequestListener listener) {
        // Passing null stops touches from being forwarded.
        mListener = listener;
    }

}
