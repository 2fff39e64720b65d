// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's two chart
// screens (a filled line chart of daily figures): LineDataSet, a labelled list of entries with its line and fill style.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private List<Entry> values;
    private String label;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    private boolean visible = true;
    private int color = Color.rgb(0, 150, 255);
    private float lineWidth = 2.5f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float circleRadius = 4f;
    private int circleColor = Color.rgb(0, 150, 255);
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private boolean drawIcons = true;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int fillColor = Color.rgb(0, 150, 255);
    private int fillAlpha = 85;
    private IFillFormatter fillFormatter;
    private float formLineWidth = 1f;
    private DashPathEffect formLineDashEffect;
    private float formSize = 8f;
    private DashPathEffect highlightDashPathEffect;
    private int highLightColor = Color.rgb(255, 160, 0);

    public LineDataSet(List<Entry> yVals, String label) {
        this.values = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
        calcMinMax();
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        notifyDataSetChanged();
    }

    /** Recomputes the bounds after the entries changed. */
    public void notifyDataSetChanged() {
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public boolean addEntry(Entry e) {
        // A null entry is added too, and the bound recount then throws, whereas MPAndroidChart
        // refuses a null entry and returns false.
        values.add(e);
        calcMinMax();
        return true;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        // Keeps the width in dp and clamps it to 0.2 to 10, whereas MPAndroidChart clamps it to 0
        // to 10 and converts it to pixels.
        this.lineWidth = Math.max(0.2f, Math.min(10f, lineWidth));
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        // Any radius is stored unchanged, whereas MPAndroidChart converts it from dp to pixels and
        // rejects radii below 1.
        this.circleRadius = radius;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        // Stored as given, whereas MPAndroidChart converts the size from dp to pixels.
        this.valueTextSize = size;
    }

    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        this.fillDrawable = null;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        // With no formatter set, or after null is passed in, this stub returns null, whereas
        // MPAndroidChart falls back to its default fill formatter.
        return fillFormatter;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        this.fillFormatter = formatter;
    }

    public void setFormLineWidth(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }

    public void setFormLineDashEffect(DashPathEffect dashPathEffect) {
        this.formLineDashEffect = dashPathEffect;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        this.highlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }
}
