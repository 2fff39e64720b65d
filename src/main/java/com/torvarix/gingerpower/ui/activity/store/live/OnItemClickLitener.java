/*
 * Callback for list item taps and long presses, giving the view and its position.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.view.View;

public interface OnItemClickLitener
{
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
