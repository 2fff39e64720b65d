// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): ClassicsFooter, the plain text
// footer a SmartRefreshLayout shows while it loads more or has no more data. Built in code.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The library's ClassicsFooter is a layout with arrow and progress icons beside its text. This
 * stub is a single TextView and has no finished or failed text.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText(REFRESH_FOOTER_PULLING);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLoadStateChanged(boolean pulling, boolean loading, boolean noMoreData) {
        if (noMoreData) {
            setText(REFRESH_FOOTER_NOTHING);
        } else if (loading) {
            setText(REFRESH_FOOTER_LOADING);
        } else if (pulling) {
            setText(REFRESH_FOOTER_RELEASE);
        } else {
            setText(REFRESH_FOOTER_PULLING);
        }
    }
}
