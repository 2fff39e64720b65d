/*
 * Judges focus from the strings in the enclosing helper's values list, counting those that contain
 * "E-" or parse below 0.005 in absolute value. focused becomes true only when that share exceeds
 * 0.3. The list is then cleared, so the next call sees only new samples.
 */
package com.priberio.decode.scan;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

class FocusHelper$1$1 implements Consumer {
    final FocusHelper$1 callback;

    FocusHelper$1$1(FocusHelper$1 callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // 接近 0 的数值占比超过 0.3 时视为已对焦
        int i = 0;
        Iterator it = this.callback.helper.values.iterator();
        while (true) {
            int count = i;
            if (!it.hasNext()) {
                // For example, 4 of 10 gives 0.4 and sets true, while 3 of 10 gives 0.3 and sets
                // false. An empty list gives NaN, which also sets false.
                if (((float) count) / ((float) this.callback.helper.values.size()) > 0.3f) {
                    this.callback.helper.focused = true;
                } else {
                    this.callback.helper.focused = false;
                }
                this.callback.helper.values.clear();
                return;
            }
            String str = (String) it.next();
            if (str.contains("E-") || Math.abs(Float.parseFloat(str)) < 0.005f) {
                count++;
            }
            i = count;
        }
    }
}
