/*
 * Binds each image URL string to a row's picture, showing a placeholder while loading and the same
 * drawable on failure.
 */
package com.torvarix.gingerpower.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 素材库分享适配器
 */
public class MaterilSharedAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {


    List<String> data = new ArrayList<>();
    /**
     * Reassigned on every bind, so it holds only the most recently bound row's image view.
     */
    private ImageView iv_pic;

    public MaterilSharedAdapter2(int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.data = data;

    }


    @Override
    protected void convert(BaseViewHolder helper, final String url) {
        iv_pic = helper.getView(R.id.iv_pic);

        Glide.with(mContext).load(url).error(R.drawable.ic_img_place_holder).placeholder(R.drawable.ic_img_place_holder).into(iv_pic);

    }


}
