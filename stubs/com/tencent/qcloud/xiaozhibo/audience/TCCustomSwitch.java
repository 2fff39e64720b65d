package com.tencent.qcloud.xiaozhibo.audience;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stand-in for the Tencent live demo module's on/off switch view (com.tencent.qcloud.xiaozhibo),
 * used in layouts: a plain platform Switch that flips when tapped.
 */
public class TCCustomSwitch extends Switch {

    public TCCustomSwitch(Context context) {
        super(context);
    }

    public TCCustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCCustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
