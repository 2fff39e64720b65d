/*
 * Lists Enough items, each as a goods name and a quantity.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Enough;

import java.util.List;

public class TishiAdapter extends BaseQuickAdapter<Enough,BaseViewHolder>{

    /**
     * Holds the same list reference given to the base constructor; convert does not read it.
     */
    private List<Enough> data;
    public TishiAdapter(int layoutResId, @Nullable List<Enough> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Enough item) {
        helper.setText(R.id.tv_01,item.getGoods_name());
        // The empty-string prefix turns the quantity into a String, so setText displays it as
        // text.
        helper.setText(R.id.tv_02,""+item.getNumber());
    }

}
