/*
 * Supplies the goods rows of the after-sale detail list as one header-less section of a
 * SectionedRecyclerViewAdapter. The item count comes from the list it is given, and each row is
 * bound into an AfterSaleDetailsHolder.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.AfterSaleDetailsModel;

import java.util.List;

public class AfterSaleDetailsSection extends StatelessSection {

    private List<AfterSaleDetailsModel.DataBean.OrderGoodsListBean> mData;
    private Context mContext;

    public AfterSaleDetailsSection(Context context, List<AfterSaleDetailsModel.DataBean.OrderGoodsListBean> mData) {
        // Only an item layout is set, so the section draws no header or footer.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_after_sale_details)
                .build());
        this.mContext = context;
        // The list is stored as given, not copied; it must be non-null because
        // getContentItemsTotal calls size() on it.
        this.mData = mData;
    }

    @Override
    public int getContentItemsTotal() {
        return  mData.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new AfterSaleDetailsHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AfterSaleDetailsHolder itemHolder = (AfterSaleDetailsHolder) holder;

        itemHolder.tv_title.setText(mData.get(position).getGoods_name());
        // Quantity is prefixed with "X", so a number of 2 shows "X2".
        itemHolder.tv_num.setText("X" + mData.get(position).getNumber());
        // Glide loads the picture URL into the rounded image, tied to the context passed in the
        // constructor.
        Glide.with(mContext).load(mData.get(position).getPic()).into(itemHolder.img);
    }
}
