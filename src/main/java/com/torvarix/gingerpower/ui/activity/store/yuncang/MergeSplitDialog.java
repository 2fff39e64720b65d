/*
 * A dialog shell: the constructor applies the ListDialog style, enables cancelling on outside
 * touches and keeps the context, while onClick does nothing.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.torvarix.gingerpower.R;

public class MergeSplitDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public MergeSplitDialog(@NonNull Context context) {
        super(context, R.style.ListDialog);
        setCanceledOnTouchOutside(true);
        mContext = context;

    }


    @Override
    public void onClick(View v) {

    }
}
