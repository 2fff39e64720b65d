// Stand-in for Android-PickerView (com.bigkoo.pickerview): OnOptionsSelectListener, handed the
// chosen option indexes when an options picker is confirmed. Written from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /**
     * @param options1 index in the first column
     * @param options2 index in the second column (0 when it has no data)
     * @param options3 index in the third column (0 when it has no data)
     * @param v        the view passed to show(View), or null
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
