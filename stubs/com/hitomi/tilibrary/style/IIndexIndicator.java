// Stand-in for Transferee (com.hitomi.tilibrary), written from the app's one caller
// (utils/TransFereeUtils): a full-screen image viewer; IIndexIndicator shows which image of how many is on screen.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

public interface IIndexIndicator {

    void attach(FrameLayout parent);

    void onPageSelected(int position, int count);

    void hide();

    void show();
}
