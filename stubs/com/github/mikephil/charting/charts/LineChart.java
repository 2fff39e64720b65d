// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's two chart
// screens (a filled line chart of daily figures): LineChart, which draws each data set as a line (optionally filled) over a grid with axis
// labels, or the no-data text when it has no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float xMin;
    private float xMax = 1f;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        if (mData.getEntryCount() == 0) {
            xMin = 0;
            xMax = 1;
            mAxisLeft.calculate(0, 1);
            mAxisRight.calculate(0, 1);
            return;
        }
        xMin = mData.getXMin();
        xMax = mData.getXMax();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    public float getLowestVisibleX() {
        return xMin;
    }

    @Override
    public float getHighestVisibleX() {
        return xMax;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // MPAndroidChart shows the no-data text only when the data object is null; here data with
        // no entries shows it too, and no axes are drawn.
        if (mData == null || mData.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        // Because the range is recomputed on each draw, changed entries appear without a
        // notifyDataSetChanged call, which MPAndroidChart needs before it picks them up.
        notifyDataSetChanged();
        float d = density();
        labelPaint.setTextSize(mAxisLeft.getTextSize() * d);
        labelPaint.setColor(mAxisLeft.getTextColor());

        // Only the left axis is drawn; the right axis gets a range but no line, grid or labels,
        // unlike MPAndroidChart, which draws the right axis by default.
        YAxis left = mAxisLeft;
        float yMin = left.getAxisMinimum();
        float yMax = left.getAxisMaximum();

        float labelWidth = left.isEnabled() && left.isDrawLabelsEnabled()
                ? labelPaint.measureText(left.getFormattedLabel(yMax)) + 6 * d : 0;
        float contentLeft = getPaddingLeft() + 10 * d + labelWidth;
        float contentRight = getWidth() - getPaddingRight() - 10 * d;
        float contentTop = getPaddingTop() + 10 * d;
        float xLabelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? mXAxis.getTextSize() * d + 8 * d : 0;
        float contentBottom = getHeight() - getPaddingBottom() - 10 * d - xLabelHeight;
        if (contentRight <= contentLeft || contentBottom <= contentTop) {
            return;
        }
        float w = contentRight - contentLeft;
        float h = contentBottom - contentTop;

        if (mDrawGridBackground) {
            fillPaint.setShader(null);
            fillPaint.setAlpha(255);
            fillPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(contentLeft, contentTop, contentRight, contentBottom, fillPaint);
        }

        // y grid and labels
        int yCount = left.getLabelCount();
        for (int i = 0; i < yCount; i++) {
            float value = yMin + (yMax - yMin) * i / (yCount - 1);
            float y = contentBottom - h * i / (yCount - 1);
            if (left.isEnabled() && left.isDrawGridLinesEnabled()) {
                gridPaint.setColor(left.getGridColor());
                gridPaint.setStrokeWidth(left.getGridLineWidth() * d);
                canvas.drawLine(contentLeft, y, contentRight, y, gridPaint);
            }
            if (left.isEnabled() && left.isDrawLabelsEnabled()) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(left.getFormattedLabel(value), contentLeft - 4 * d, y + labelPaint.getTextSize() / 3, labelPaint);
            }
        }
        if (left.isEnabled() && left.isDrawAxisLineEnabled()) {
            gridPaint.setColor(left.getAxisLineColor());
            gridPaint.setStrokeWidth(left.getAxisLineWidth() * d);
            canvas.drawLine(contentLeft, contentTop, contentLeft, contentBottom, gridPaint);
        }

        // x axis, grid and labels
        boolean xBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP
                && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float axisY = xBottom ? contentBottom : contentTop;
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                gridPaint.setColor(mXAxis.getAxisLineColor());
                gridPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * d);
                canvas.drawLine(contentLeft, axisY, contentRight, axisY, gridPaint);
            }
            int xCount = Math.max(2, mXAxis.getLabelCount());
            labelPaint.setTextSize(mXAxis.getTextSize() * d);
            labelPaint.setColor(mXAxis.getTextColor());
            labelPaint.setTextAlign(Paint.Align.CENTER);
            String lastLabel = null;
            for (int i = 0; i < xCount; i++) {
                float value = xMin + (xMax - xMin) * i / (xCount - 1);
                float rounded = Math.round(value);
                float x = contentLeft + w * (rounded - xMin) / (xMax - xMin);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    gridPaint.setColor(mXAxis.getGridColor());
                    gridPaint.setStrokeWidth(mXAxis.getGridLineWidth() * d);
                    canvas.drawLine(x, contentTop, x, contentBottom, gridPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    String label = mXAxis.getFormattedLabel(rounded);
                    if (label != null && !label.equals(lastLabel)) {
                        float ty = xBottom ? contentBottom + labelPaint.getTextSize() + 4 * d : contentTop - 4 * d;
                        canvas.drawText(label, x, ty, labelPaint);
                    }
                    lastLabel = label;
                }
            }
        }

        // data sets
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (set == null || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            float firstX = 0;
            float lastX = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = contentLeft + w * (e.getX() - xMin) / (xMax - xMin);
                float y = contentBottom - h * (e.getY() - yMin) / (yMax - yMin);
                if (i == 0) {
                    line.moveTo(x, y);
                    firstX = x;
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
            }
            if (set.isDrawFilledEnabled()) {
                float fillValue = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this) : yMin;
                float fillY = contentBottom - h * (fillValue - yMin) / (yMax - yMin);
                Path fill = new Path(line);
                fill.lineTo(lastX, fillY);
                fill.lineTo(firstX, fillY);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) contentLeft, (int) contentTop, (int) contentRight, (int) contentBottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    fillPaint.setColor(set.getFillColor());
                    fillPaint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, fillPaint);
                    fillPaint.setAlpha(255);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * d);
            canvas.drawPath(line, linePaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = contentLeft + w * (e.getX() - xMin) / (xMax - xMin);
                float y = contentBottom - h * (e.getY() - yMin) / (yMax - yMin);
                // Circles are solid here, without the hole MPAndroidChart draws in them by
                // default.
                if (set.isDrawCirclesEnabled()) {
                    fillPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius() * d, fillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    valuePaint.setTextSize(set.getValueTextSize() * d);
                    valuePaint.setColor(set.getColor());
                    // Value labels use the left axis's formatter and the line colour here;
                    // MPAndroidChart uses the data set's own value formatter and value text
                    // colour.
                    canvas.drawText(left.getFormattedLabel(e.getY()), x, y - 5 * d, valuePaint);
                }
            }
        }

        // No legend is drawn here, though MPAndroidChart draws one by default.
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            labelPaint.setTextSize(mDescription.getTextSize() * d);
            labelPaint.setColor(mDescription.getTextColor());
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - 10 * d,
                    getHeight() - getPaddingBottom() - 5 * d, labelPaint);
        }
    }
}
