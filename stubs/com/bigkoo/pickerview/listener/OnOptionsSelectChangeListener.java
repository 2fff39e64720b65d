// Stand-in for Android-PickerView (com.bigkoo.pickerview): OnOptionsSelectChangeListener, told
// whenever a wheel of an options picker changes. Written from the app's callers.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
