// Stand-in for Transferee (com.hitomi.tilibrary), written from the app's one caller
// (utils/TransFereeUtils): a full-screen image viewer; IProgressIndicator shows that an image is still loading.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

public interface IProgressIndicator {

    /** Adds the indicator for page position to parent, shown. */
    void attach(int position, FrameLayout parent);

    void onFinish(int position);
}
