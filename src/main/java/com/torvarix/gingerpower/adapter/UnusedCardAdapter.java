/*
 * Lists the user's unused cards with single selection and expandable descriptions. Each row binds
 * the name, count, image and description of its UnusedCard. The card's select and open fields hold
 * the radio state and the expanded state, so a tap changes the model and notifyDataSetChanged
 * rebinds every row from it. A tap on the radio also reports the chosen card through
 * RefreshDataListener.select. Card flags decide whether the section title and the spacer appear,
 * and whether a row shows an expiry date or the points needed to exchange the card.
 */
package com.torvarix.gingerpower.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.UnusedCard;
import com.torvarix.gingerpower.utils.GRequestOptions;

import java.util.List;

public class UnusedCardAdapter extends BaseQuickAdapter<UnusedCard, BaseViewHolder> {

    /**
     * The radio click clears selection by walking this list, so it must be the list the adapter
     * shows. Only the two-argument constructor with a list sets it.
     */
    public List<UnusedCard> data;
    /**
     * Optional: the radio click checks for null before calling select.
     */
    public RefreshDataListener Listener;

    boolean isOpen = false;

    public interface RefreshDataListener {
        void refresh();

        void select(UnusedCard unusedCard);
    }

    public void setRefreshDataListener(RefreshDataListener listener) {
        Listener = listener;
    }

    public UnusedCardAdapter(List<UnusedCard> data) {
        super(data);
    }

    public UnusedCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    public UnusedCardAdapter(int layoutResId, @Nullable List<UnusedCard> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, UnusedCard unusedCard) {

        RadioButton mRadioButton01 = helper.itemView.findViewById(R.id.mRadioButton01);//单选择按钮
        TextView tv_top_title = helper.itemView.findViewById(R.id.tv_top_title);
        TextView tv_jifen_number = helper.itemView.findViewById(R.id.tv_jifen_number);
        TextView tv_title = helper.itemView.findViewById(R.id.tv_title);//卡名称
        TextView tv_number = helper.itemView.findViewById(R.id.tv_number);//数量
        TextView tv_miaoshu = helper.itemView.findViewById(R.id.tv_miaoshu);//卡描述
        ImageView iv_imgs = helper.itemView.findViewById(R.id.iv_imgs);

        tv_title.setText(unusedCard.getGoods_name());
        tv_number.setText("x" + unusedCard.getNumber());
        Glide.with(mContext).load(unusedCard.getImgs()).apply(new GRequestOptions(1)).into(iv_imgs);
        tv_miaoshu.setText(unusedCard.getDescription());

        LinearLayout ll_xiangxi = helper.itemView.findViewById(R.id.ll_xiangxi);//卡详情
        LinearLayout ll_unUsejifen = helper.itemView.findViewById(R.id.ll_unUsejifen);
        TextView tv_date = helper.itemView.findViewById(R.id.tv_date);
        View view_blank = helper.itemView.findViewById(R.id.view_blank);//空白


        // Single choice is kept in the model: every card is reset to select 0, the tapped card is
        // set to 1, and the full rebind sets each radio from its own flag. Tapping the third of
        // four cards leaves the selects as 0, 0, 1, 0.
        mRadioButton01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelect(0);
                }
                unusedCard.setSelect(1);
                UnusedCardAdapter.this.notifyDataSetChanged();
                if (Listener != null) {
                    Listener.select(unusedCard);
                }
            }
        });
        // Both branches set the check state so a recycled radio does not keep the previous row's
        // state.
        if (unusedCard.getSelect() == 1) {
            mRadioButton01.setChecked(true);
        } else {
            mRadioButton01.setChecked(false);
        }

        //只有首个卡显示顶部title， 下方无空白
        if (unusedCard.getExchangeCard_first() == 1) {
            tv_top_title.setVisibility(View.VISIBLE);
            view_blank.setVisibility(View.GONE);
        } else {//其他卡不显示顶部title，下方显示空白
            view_blank.setVisibility(View.VISIBLE);
            tv_top_title.setVisibility(View.GONE);
        }

        //普通卡显示日期，积分卡显示积分
        if (unusedCard.getExchangeCard() == 1) {
            tv_date.setVisibility(View.GONE);
            ll_unUsejifen.setVisibility(View.VISIBLE);
            tv_jifen_number.setText("需" + unusedCard.getAmount() + "积分兑换");
        } else {
            tv_date.setVisibility(View.VISIBLE);
            ll_unUsejifen.setVisibility(View.GONE);
            // Joining with an empty string makes sure setText receives a String whatever type
            // getExpiretime_str returns.
            tv_date.setText("" + unusedCard.getExpiretime_str());
        }

        // A tap on the details area flips open from 0 to 1 and from any other value to 0, then the
        // rebind applies the new state below.
        ll_xiangxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unusedCard.getOpen() == 0) {
                    unusedCard.setOpen(1);
                } else {
                    unusedCard.setOpen(0);
                }
                UnusedCardAdapter.this.notifyDataSetChanged();
            }
        });

        View viewyinying = helper.itemView.findViewById(R.id.view_yinying);//阴影
        ImageView open_close = helper.itemView.findViewById(R.id.iv_open_close);
        // An open of 1 shows the open icon, the shadow and the description. Any other value
        // collapses them, so a card whose open is 2 shows as closed.
        if (unusedCard.getOpen() == 1) {
            open_close.setImageResource(R.drawable.open);
            viewyinying.setVisibility(View.VISIBLE);
            tv_miaoshu.setVisibility(View.VISIBLE);
        } else {
            open_close.setImageResource(R.drawable.coupon_close);
            viewyinying.setVisibility(View.GONE);
            tv_miaoshu.setVisibility(View.GONE);
        }
    }



}
