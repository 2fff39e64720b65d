// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's two chart
// screens (a filled line chart of daily figures): ValueFormatter, the class form of an axis label formatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/** Override getAxisLabel or getFormattedValue(float). */
public abstract class ValueFormatter implements IAxisValueFormatter {

    private static final DecimalFormat FORMAT = new DecimalFormat("###,###,##0.##");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getAxisLabel(value, axis);
    }

    public String getFormattedValue(float value) {
        return FORMAT.format(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
