// Stand-in for Android-PickerView (com.bigkoo.pickerview): OptionsPickerView, a picker of up to
// three option columns. Written from the app's callers.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Columns come from setPicker (linked: column 2 depends on the column 1 choice, column 3 on both)
 * or setNPicker (three independent lists). Items show getPickerViewText() when they have it,
 * else toString(). Confirming hands the chosen indexes to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;

    private boolean linked = true;
    private List<T> items1;
    private List<List<T>> linkedItems2;
    private List<List<List<T>>> linkedItems3;
    private List<T> items2;
    private List<T> items3;

    private int option1;
    private int option2;
    private int option3;
    private boolean updating;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        option1 = pickerOptions.option1;
        option2 = pickerOptions.option2;
        option3 = pickerOptions.option3;
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel3 = newWheel();
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (updating) {
                    return;
                }
                onWheelChanged(picker, newVal);
            }
        };
        wheel1.setOnValueChangedListener(change);
        wheel2.setOnValueChangedListener(change);
        wheel3.setOnValueChangedListener(change);
        refreshWheels();
    }

    private void onWheelChanged(NumberPicker picker, int value) {
        if (picker == wheel1) {
            option1 = value;
            if (linked) {
                option2 = mPickerOptions.isRestoreItem ? 0 : option2;
                option3 = mPickerOptions.isRestoreItem ? 0 : option3;
            }
        } else if (picker == wheel2) {
            option2 = value;
            if (linked) {
                option3 = mPickerOptions.isRestoreItem ? 0 : option3;
            }
        } else {
            option3 = value;
        }
        refreshWheels();
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(option1, option2, option3);
        }
    }

    /** One column. */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** Two linked columns: options2Items.get(i) lists the second column for first choice i. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Three linked columns. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        linked = true;
        items1 = options1Items;
        linkedItems2 = options2Items;
        linkedItems3 = options3Items;
        items2 = null;
        items3 = null;
        refreshWheels();
    }

    /** Three independent columns. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        linkedItems2 = null;
        linkedItems3 = null;
        refreshWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        refreshWheels();
    }

    private List<T> column2() {
        if (!linked) {
            return items2;
        }
        if (linkedItems2 == null || option1 < 0 || option1 >= linkedItems2.size()) {
            return null;
        }
        return linkedItems2.get(option1);
    }

    private List<T> column3() {
        if (!linked) {
            return items3;
        }
        if (linkedItems3 == null || option1 < 0 || option1 >= linkedItems3.size()) {
            return null;
        }
        List<List<T>> byFirst = linkedItems3.get(option1);
        if (byFirst == null || option2 < 0 || option2 >= byFirst.size()) {
            return null;
        }
        return byFirst.get(option2);
    }

    private void refreshWheels() {
        updating = true;
        try {
            option1 = clamp(option1, items1);
            setWheelItems(wheel1, labels(items1), option1, mPickerOptions.cyclic1);
            List<T> c2 = column2();
            option2 = clamp(option2, c2);
            setWheelItems(wheel2, labels(c2), option2, mPickerOptions.cyclic2);
            List<T> c3 = column3();
            option3 = clamp(option3, c3);
            setWheelItems(wheel3, labels(c3), option3, mPickerOptions.cyclic3);
        } finally {
            updating = false;
        }
    }

    private static int clamp(int index, List<?> items) {
        if (items == null || items.isEmpty()) {
            return index;
        }
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private String[] labels(List<T> items) {
        if (items == null) {
            return null;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        return labels;
    }

    /** getPickerViewText() when the item has it, else toString(). */
    private static String label(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof CharSequence) {
            return item.toString();
        }
        try {
            // Any item with a public no-argument getPickerViewText method is labelled by it here,
            // found by reflection; the library uses that text only for items that implement its
            // IPickerViewData interface.
            Method m = item.getClass().getMethod("getPickerViewText");
            Object text = m.invoke(item);
            return text == null ? "" : text.toString();
        } catch (Exception ignored) {
            return item.toString();
        }
    }

    /** Reads the wheels' current values, in case one was set without a change callback. */
    private void syncFromWheels() {
        if (wheel1.getVisibility() == android.view.View.VISIBLE && wheel1.getValue() != option1) {
            onWheelChanged(wheel1, wheel1.getValue());
        }
        if (wheel2.getVisibility() == android.view.View.VISIBLE && wheel2.getValue() != option2) {
            onWheelChanged(wheel2, wheel2.getValue());
        }
        if (wheel3.getVisibility() == android.view.View.VISIBLE && wheel3.getValue() != option3) {
            onWheelChanged(wheel3, wheel3.getValue());
        }
    }

    /** Hands the chosen indexes to the select listener; columns without data report 0. */
    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener == null) {
            return;
        }
        syncFromWheels();
        List<T> c2 = column2();
        List<T> c3 = column3();
        int o2 = c2 == null || c2.isEmpty() ? 0 : option2;
        int o3 = c3 == null || c3.isEmpty() ? 0 : option3;
        mPickerOptions.optionsSelectListener.onOptionsSelect(option1, o2, o3, clickView);
    }
}
