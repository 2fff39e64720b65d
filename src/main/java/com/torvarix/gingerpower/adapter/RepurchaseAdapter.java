/*
 * Shows goods for repurchase, built on the cart adapter, which supplies three row kinds (normal,
 * group and child) and the item list mDatas. Child rows show a good's name, price, quantity, SKU
 * text and image, with swiping turned off, and group rows are hidden. During the first binding
 * pass, each good whose id is in mList gets its checkbox pre-checked. The pass then clears
 * is_first and mList, so later binds leave the checkbox to the base class binding.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.shopcar.CartAdapter;
import com.torvarix.gingerpower.library.shopcar.ChildViewHolder;
import com.torvarix.gingerpower.library.shopcar.GroupViewHolder;
import com.torvarix.gingerpower.library.shopcar.NormalViewHolder;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;
import com.torvarix.gingerpower.model.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class RepurchaseAdapter extends CartAdapter<CartViewHolder> {
    /**
     * True until a child row at the last position has been bound once. While it is true, each bind
     * sets the child's checkbox from mList.
     */
    private boolean is_first;

    public RepurchaseAdapter(Context context, List list, boolean is_first, ArrayList<String> mList) {
        super(context, list);
        this.is_first = is_first;
        this.mList = mList;
    }

    /**
     * Ids of goods to pre-check. This is the caller's own list object, so clearing it after the
     * first pass empties it for the caller too.
     */
    private ArrayList<String> mList;

    @Override
    protected CartViewHolder getNormalViewHolder(View view) {
        return new NormalViewHolder(view, -1);
    }

    @Override
    protected CartViewHolder getGroupViewHolder(View view) {
        return new GroupViewHolder(view, R.id.mCheckBox);
    }

    @Override
    protected CartViewHolder getChildViewHolder(View view) {
        // When a child holder calls onNeedCalculate, the call is passed to onCheckChangeListener
        // with a null argument, if a listener is set.
        return new ChildViewHolder(view, R.id.mCheckBox, mContext) {
            @Override
            public void onNeedCalculate() {
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCalculateChanged(null);
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        // The base binding runs first, so the settings below override anything it set on the same
        // views.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ChildViewHolder) {
            ChildViewHolder viewHolder = (ChildViewHolder) holder;

            // On the first pass, pre-check the goods whose ids were handed in
            if (is_first) {
                // The cast assumes the item at a child position is a GoodsBean. The id is matched
                // with contains, so equals on the id objects decides the match.
                if (mList.contains(((GoodsBean) mDatas.get(position)).getGoods_id()))
                    viewHolder.mCheckBox.setChecked(true);
                else
                    viewHolder.mCheckBox.setChecked(false);

                // Only a child row at the last position ends the first pass. Example: with 5
                // items, binding position 4 sets is_first to false and empties mList.
                if (position == mDatas.size() - 1) {
                    is_first = false;
                    mList.clear();
                }
            }

            viewHolder.tv_title.setText(((GoodsBean) mDatas.get(position)).getGoods_name());
            // The price text is parsed as a double for the rmb_X resource, and non-numeric text
            // throws NumberFormatException.
            viewHolder.tv_price.setText(mContext.getString(R.string.rmb_X, Double.valueOf(((GoodsBean) mDatas.get(position)).getGoods_price())));
            viewHolder.tv_num_r.setText("X" + ((GoodsBean) mDatas.get(position)).getNumber());
            Glide.with(mContext)
                    .load(((GoodsBean) mDatas.get(position)).getImgs())
                    .into(viewHolder.img);
            viewHolder.tv_sku.setText(((GoodsBean) mDatas.get(position)).getSku_str());
            // Swipe is disabled on every bind, so recycled child rows also cannot be swiped.
            viewHolder.mSwipeLayout.setSwipeEnable(false);
        } else if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).ll_group.setVisibility(View.GONE);
        } else if (holder instanceof NormalViewHolder) {
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
        }
    }

    @Override
    protected int getChildItemLayout() {
        return R.layout.item_repurchase;
    }

    @Override
    protected int getGroupItemLayout() {
        return R.layout.item_repurchase_group;
    }

    @Override
    protected int getNormalItemLayout() {
        return R.layout.item_shopcar_normal;
    }
}
