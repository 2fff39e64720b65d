// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's two chart
// screens (a filled line chart of daily figures): Chart, the base view holding the data, description, legend, marker and no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart<T> extends View {

    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected IMarker mMarker;
    protected boolean mTouchEnabled = true;
    protected String mNoDataText = "暂无数据";
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInfoPaint.setColor(Color.GRAY);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /** Sets the data and redraws. */
    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the no-data text shows until new data is set. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null;
    }

    /** Recomputes the chart after its data changed. */
    public abstract void notifyDataSetChanged();

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription.setText(description.getText());
        mDescription.setEnabled(description.isEnabled());
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    /** Redraws; the values appear at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    protected void drawNoData(Canvas canvas) {
        if (mNoDataText != null && mNoDataText.length() > 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }
}
