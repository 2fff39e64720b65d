// Stand-in for Android-PickerView (com.bigkoo.pickerview): TimePickerView, a date / time picker
// with year, month, day, hour, minute and second columns. Written from the app's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Shows the columns chosen by setType, limited to the range from setRangDate (1900 to 2100 by
 * default), starting at setDate (now by default). Hidden columns keep the start date's values.
 * Confirming hands the chosen Date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    /**
     * The unit labels are fixed in this stub; in the library they come from its defaults and the
     * builder's setLabel can replace them, and it also offers a lunar calendar mode, which this
     * stub lacks.
     */
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    /** First value of each wheel (wheel index 0 is this value). */
    private final int[] firstValue = new int[6];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private boolean updating;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        start = Calendar.getInstance();
        if (pickerOptions.startDate != null) {
            start.setTimeInMillis(pickerOptions.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        end = Calendar.getInstance();
        if (pickerOptions.endDate != null) {
            end.setTimeInMillis(pickerOptions.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (pickerOptions.date != null) {
            current.setTimeInMillis(pickerOptions.date.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            final int column = i;
            wheels[i] = newWheel();
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (!updating) {
                        onColumnChanged(column, newVal);
                    }
                }
            });
        }
        refreshWheels();
    }

    /** Selects this date. */
    public void setDate(Calendar date) {
        current.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        refreshWheels();
    }

    private void onColumnChanged(int column, int index) {
        int value = firstValue[column] + index;
        if (column == 2) {
            current.set(Calendar.DAY_OF_MONTH, value);
        } else {
            // keep the day valid when the month or year changes
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[column], column == 1 ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        refreshWheels();
    }

    private void clampToRange() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private boolean sameUpTo(Calendar a, int fieldsCount) {
        for (int i = 0; i < fieldsCount; i++) {
            if (a.get(FIELDS[i]) != current.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    private void refreshWheels() {
        updating = true;
        try {
            clampToRange();
            for (int i = 0; i < 6; i++) {
                int min;
                int max;
                switch (i) {
                    case 0:
                        min = start.get(Calendar.YEAR);
                        max = end.get(Calendar.YEAR);
                        break;
                    case 1:
                        min = 1;
                        max = 12;
                        break;
                    case 2:
                        min = 1;
                        max = current.getActualMaximum(Calendar.DAY_OF_MONTH);
                        break;
                    case 3:
                        min = 0;
                        max = 23;
                        break;
                    default:
                        min = 0;
                        max = 59;
                        break;
                }
                if (i > 0) {
                    // at the edges of the range the columns below are limited too
                    if (sameUpTo(start, i)) {
                        min = Math.max(min, fieldValue(start, i));
                    }
                    if (sameUpTo(end, i)) {
                        max = Math.min(max, fieldValue(end, i));
                    }
                }
                if (max < min) {
                    max = min;
                }
                String[] items = new String[max - min + 1];
                for (int v = min; v <= max; v++) {
                    String text = i == 0 ? String.valueOf(v) : (v < 10 ? "0" + v : String.valueOf(v));
                    items[v - min] = text + LABELS[i];
                }
                firstValue[i] = min;
                int selected = fieldValue(current, i) - min;
                setWheelItems(wheels[i], items, selected, mPickerOptions.cyclic);
                boolean shown = mPickerOptions.type == null || mPickerOptions.type.length <= i
                        || mPickerOptions.type[i];
                wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        } finally {
            updating = false;
        }
    }

    private static int fieldValue(Calendar c, int column) {
        int value = c.get(FIELDS[column]);
        return column == 1 ? value + 1 : value;
    }

    /** Reads the wheels' current values, in case one was set without a change callback. */
    private void syncFromWheels() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i].getVisibility() == View.VISIBLE
                    && firstValue[i] + wheels[i].getValue() != fieldValue(current, i)) {
                onColumnChanged(i, wheels[i].getValue());
            }
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        syncFromWheels();
        mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
    }
}
