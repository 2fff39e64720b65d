package com.torvarix.gingerpower.views;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * X-axis labels for the daily charts: the entry x values are list indexes, and each index is
 * shown as the date label at that position ("MM-dd"). Values between or outside the indexes get
 * no label.
 */
public class DayAxisValueFormatter extends ValueFormatter {

    private final BarLineChartBase<?> chart;
    private final List<String> dates;

    public DayAxisValueFormatter(BarLineChartBase<?> chart, List<String> dates) {
        this.chart = chart;
        this.dates = dates == null ? new ArrayList<String>() : dates;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (Math.abs(value - index) > 0.01f || index < 0 || index >= dates.size()) {
            return "";
        }
        return dates.get(index);
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public BarLineChartBase<?> getChart() {
        return chart;
    }
}
