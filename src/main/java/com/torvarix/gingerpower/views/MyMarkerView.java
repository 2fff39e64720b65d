package com.torvarix.gingerpower.views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.torvarix.gingerpower.R;

import java.text.DecimalFormat;

/**
 * Marker of the daily charts: shows the touched point's value (whole numbers without decimals,
 * amounts with up to two) centred above the point. The layout must hold a TextView tvContent.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    private final DecimalFormat format = new DecimalFormat("###,###,##0.##");
    private final MPPointF offset = new MPPointF();

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(format.format(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        offset.x = -(getWidth() / 2f);
        offset.y = -getHeight();
        return offset;
    }
}
