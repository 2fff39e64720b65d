/*
 * Renders balance history entries with the event text, the time, an optional counterparty avatar
 * and a signed, colored amount. Each entry's type string, matched case-sensitively, decides both
 * whether the avatar shows and which sign and color the amount gets.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.SurplusBean;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class SurplusAdapter extends BaseQuickAdapter<SurplusBean, BaseViewHolder> {
    public SurplusAdapter(int layoutResId, @Nullable List<SurplusBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SurplusBean item) {
        baseViewHolder.setText(R.id.tv_status, item.getEvent());
        baseViewHolder.setText(R.id.tv_date, item.getCtime());
        CircleImageView imageView = baseViewHolder.itemView.findViewById(R.id.img_avatar);
        // Only receivetransfer, receivecharge, dotransfer and docharge show the avatar, so
        // agentinfo is read only for these four types; every other type hides the image.
        if (item.getType().equals("receivetransfer")||item.getType().equals("receivecharge")||item.getType().equals("dotransfer")||item.getType().equals("docharge")){
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getAgentinfo().getHeadimgurl()).apply(new GRequestOptions(1)).into(imageView);
        }else {
            imageView.setVisibility(View.GONE);
        }
        TextView tvPrice = baseViewHolder.itemView.findViewById(R.id.tv_price);
        // These five types count as deductions and get a minus in text_color; any other type,
        // including unknown ones, gets a plus in main_color. For money 20 of type orderdown the
        // text is -20.
        if(item.getType().equals("docharge")||item.getType().equals("orderdown")||item.getType().equals("dotransfer")
                ||item.getType().equals("level5_coupon")||item.getType().equals("Pas_dotransfer")){
            tvPrice.setText("-"+item.getMoney());
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }else {
            tvPrice.setText("+"+item.getMoney());
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }

    }
}
