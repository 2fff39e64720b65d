/*
 * A prompt dialog that lists Enough items and offers to open the warehouse screen. The constructor
 * stores the context, which must be an Activity or the cast throws ClassCastException. onCreate,
 * which runs on the first show, inflates the layout, widens the window and binds the RecyclerView
 * to an adapter over the branchStores list. setData refills that same list and refreshes the
 * adapter, so it must be called after the dialog has been shown; before that, mRecyclerView and
 * mAdapter are null.
 */
package com.torvarix.gingerpower.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.TishiAdapter;
import com.torvarix.gingerpower.model.Enough;
import com.torvarix.gingerpower.model.EnoughData;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WarehouseActivity;
import com.torvarix.gingerpower.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class TiShiDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TishiAdapter mAdapter;
    /**
     * Shared with the adapter: setData clears and refills this list object rather than replacing
     * it.
     */
    private List<Enough> branchStores = new ArrayList<>();
    private Activity mActivity;
    public TiShiDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog2);
        this.mContext = context ;
        mActivity = (Activity) this.mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_tishi);
        // Runs after setContentView so the window layout applies to the inflated content: full
        // width, with height wrapping the content.
        resize();
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TishiAdapter(R.layout.tishi_item,branchStores);
        mRecyclerView.setAdapter(mAdapter);
    }



    public void setData(EnoughData data) {
        branchStores.clear();
        // Copies each array element in order; a null array from getList would throw
        // NullPointerException here.
        for (int i = 0; i < data.getList().length; i++) {
            branchStores.add(data.getList()[i]);
        }

        // More than three entries caps the list at 157dp; for example, five items become a
        // scrollable 157dp box, while three or fewer keep the layout's own height. The height is
        // never reset, so a later, shorter list still gets 157dp.
        if(data.getList().length>3){
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,DeviceUtils.dip2px(mContext,157)));
        }

        mAdapter.notifyDataSetChanged();

    }

    public void resize(){
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Takes a Gravity constant such as Gravity.BOTTOM.
     */
    public void show(int gravity){
        // Gravity is applied to the window before show, so the first display already uses it.
        getWindow().setGravity(gravity);
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent(mContext, WarehouseActivity.class);
                // Adds the extra "from" = "order" to the warehouse intent.
                intent.putExtra("from","order");
                mContext.startActivity(intent);
                dismiss();
                break;
        }
    }
}
