// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): ClassicsHeader, the plain text
// header a SmartRefreshLayout shows while it refreshes. Built in code, no resources.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The library's ClassicsHeader also shows arrow and progress icons and a last-update time. This
 * stub is a single TextView with only three texts.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText(REFRESH_HEADER_PULLING);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStateChanged(boolean pulling, boolean refreshing) {
        if (refreshing) {
            setText(REFRESH_HEADER_REFRESHING);
        } else if (pulling) {
            setText(REFRESH_HEADER_RELEASE);
        } else {
            setText(REFRESH_HEADER_PULLING);
        }
    }
}
