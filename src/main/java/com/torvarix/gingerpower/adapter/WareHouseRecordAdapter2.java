/*
 * Binds one settle-record row per ListBean in a BaseQuickAdapter list. convert fills the date,
 * account type and unsettled commission text. It also makes the round user image visible on every
 * bind and loads the head image into it.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.SettleRecordModel;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class WareHouseRecordAdapter2 extends BaseQuickAdapter<SettleRecordModel.DataBean.ListBean,BaseViewHolder> {

    public WareHouseRecordAdapter2(int layoutResId, @Nullable List<SettleRecordModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettleRecordModel.DataBean.ListBean item) {

        helper.setText(R.id.tv_date,item.getCtime());

        helper.setText(R.id.tv_type,item.getAccount_type());

        helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.main_color));

        CircleImageView img = helper.getView(R.id.iv_usericon);

        // Visibility is forced on each bind, so a row never depends on whatever state its view was
        // last left in.
        img.setVisibility(View.VISIBLE);

        // Glide loads the head image URL when it is neither null nor empty; otherwise the view is cleared.
        if (item.getHeadimgurl()!=null&&!item.getHeadimgurl().equals("")){
            Glide.with(mContext).load(item.getHeadimgurl()).into(img);
        } else {
            // Loading a null URL still goes through Glide, so a reused view does not keep the
            // image loaded for an earlier row.
            Glide.with(mContext).load((String) null).into(img);
        }
        try{
            helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.new_text_color01));
            // The price shows the commission string exactly as the model returns it; no number
            // formatting or parsing is applied here.
            helper.setText(R.id.tv_price,item.getUnsettled_commision());
        }catch(NumberFormatException e){
            helper.setText(R.id.tv_price,item.getUnsettled_commision());
        }
    }
}
