// Stand-in for Transferee (com.hitomi.tilibrary), written from the app's one caller
// (utils/TransFereeUtils): a full-screen image viewer; NumberIndexIndicator shows "n/total" at the top of the viewer.
package com.hitomi.tilibrary.style.index;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hitomi.tilibrary.style.IIndexIndicator;

public class NumberIndexIndicator implements IIndexIndicator {

    private TextView numberView;

    @Override
    public void attach(FrameLayout parent) {
        numberView = new TextView(parent.getContext());
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int top = (int) (24 * parent.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = top;
        parent.addView(numberView, lp);
    }

    @Override
    public void onPageSelected(int position, int count) {
        if (numberView != null) {
            numberView.setText((position + 1) + "/" + count);
        }
    }

    @Override
    public void hide() {
        if (numberView != null) {
            numberView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (numberView != null) {
            numberView.setVisibility(View.VISIBLE);
        }
    }
}
