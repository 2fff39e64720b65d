/*
 * Binds each WuliaoDetails row to a card showing name, cloud-warehouse stock, price, image and a
 * chosen count, with add and reduce buttons that change that row's chnum in place. The add button
 * totals chnum over every row of the list given to the constructor and stops when the total
 * reaches limitnum. The reduce button stops at zero. After each change the whole list is redrawn
 * and a StoreInfoEvent built with 2048 is posted on the default EventBus, so subscribers can
 * re-read the counts.
 */
package com.torvarix.gingerpower.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.WuliaoDetails;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WuliaoAdapter extends BaseQuickAdapter<WuliaoDetails, BaseViewHolder> {
    /**
     * Cap on the sum of chnum across all rows, not on a single row.
     */
    private int limitnum;
    /**
     * Kept so a click on one row can total the counts of every row.
     */
    ArrayList<WuliaoDetails> data;

    public WuliaoAdapter(int layoutResId, ArrayList<WuliaoDetails> data, int limitnum) {
        super(layoutResId, data);
        this.limitnum = limitnum;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, WuliaoDetails item) {
        helper.setText(R.id.tv_title, item.getGoods_name());
        helper.setText(R.id.tv_sku, "云仓库存: " + item.getWarehouseStock());
        helper.setText(R.id.tv_price, mContext.getResources().getString(R.string.rmb_X, item.getPrice()));

        RoundedImageView imageView = helper.itemView.findViewById(R.id.img);
        TextView tv_reduce = helper.itemView.findViewById(R.id.tv_reduce);
        TextView tv_add = helper.itemView.findViewById(R.id.tv_add);
        TextView tv_num = helper.itemView.findViewById(R.id.tv_num);
        Glide.with(mContext).load(item.getPic()).into(imageView);
        tv_num.setText(item.getChnum() + "");
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the item when the tap happens, not when the row was
                // bound.
                int num = item.getChnum();
                int allnum = 0;
                for (int i = 0; i < data.size(); i++) {
                    allnum += data.get(i).getChnum();
                }
                // Only exact equality blocks the add; with limit 3 and row counts 1 and 2 the
                // total is 3, so a toast ("at most 3 items") is shown and nothing changes.
                if (allnum == limitnum) {
                    ToastUtils.show("最多选择" + limitnum + "件");
                    return;
                }
                num = num + 1;
                item.setChnum(num);
                // A full refresh redraws every row's count.
                notifyDataSetChanged();
                EventBus.getDefault().post(new StoreInfoEvent(2048));
            }
        });
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getChnum();
                // Zero is the floor; at zero a toast says it cannot go lower and the count is left
                // as is.
                if (num == 0) {
                    ToastUtils.show("不能再减了");
                    return;
                }
                num = num - 1;
                item.setChnum(num);
                notifyDataSetChanged();
                EventBus.getDefault().post(new StoreInfoEvent(2048));
            }
        });


    }

}
