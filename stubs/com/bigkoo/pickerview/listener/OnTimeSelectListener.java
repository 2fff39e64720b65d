// Stand-in for Android-PickerView (com.bigkoo.pickerview): OnTimeSelectListener, handed the chosen
// date when a time picker is confirmed. Written from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** @param v the view passed to show(View), or null */
    void onTimeSelect(Date date, View v);
}
