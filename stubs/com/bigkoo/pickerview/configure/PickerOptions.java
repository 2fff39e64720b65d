// Stand-in for Android-PickerView (com.bigkoo.pickerview): PickerOptions, the settings a picker
// builder collects and the picker view reads.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public final int pickerType;
    public Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;

    public int option1;
    public int option2;
    public int option3;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public boolean isRestoreItem;

    /** year, month, day, hours, minutes, seconds */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic;

    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";

    public int textColorConfirm = Color.parseColor("#057dff");
    public int textColorCancel = Color.parseColor("#057dff");
    public int textColorTitle = Color.BLACK;
    public int bgColorWheel = Color.WHITE;
    public int bgColorTitle = Color.parseColor("#f5f5f5");
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int textColorOut = Color.parseColor("#a8a8a8");
    public int textColorCenter = Color.parseColor("#2a2a2a");
    public int dividerColor = Color.parseColor("#d5d5d5");
    public boolean cancelable = true;
    public boolean isCenterLabel = true;
    public boolean isDialog;

    public PickerOptions(int pickerType) {
        this.pickerType = pickerType;
    }
}
