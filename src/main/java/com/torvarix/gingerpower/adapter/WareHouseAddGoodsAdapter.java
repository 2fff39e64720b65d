/*
 * Binds a grouped warehouse goods list on top of CartAdapter, which has three row kinds: normal
 * title rows, group rows for a product and child rows for each SKU. The base bind runs first. The
 * holder's class then decides which bean the list entry at that position is cast to, so every
 * position must carry the bean matching its row kind. Quantity changes in child rows are forwarded
 * to the check-change listener so totals can be recalculated.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.WarehouseAddGoodsChildHolder;
import com.torvarix.gingerpower.adapter.viewholder.WarehouseGroupHolder;
import com.torvarix.gingerpower.adapter.viewholder.WarehouseNormalHolder;
import com.torvarix.gingerpower.library.shopcar.CartAdapter;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.NormalBean;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.model.WarehouseModel;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

//分组的仓库商品列表
public class WareHouseAddGoodsAdapter extends CartAdapter<CartViewHolder> {
    private WarehouseModel data;
    /**
     * Only the value 1 makes the group image open the product page.
     */
    private int type;
    public WareHouseAddGoodsAdapter(Context context, List datas, WarehouseModel warehouseModel,int type) {
        super(context, datas);
        this.data = warehouseModel;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        // Base binding runs before the row-specific text, so the text set here is what the row
        // finally shows.
        super.onBindViewHolder(holder, position);
        if (holder instanceof WarehouseAddGoodsChildHolder) {
            ((WarehouseAddGoodsChildHolder) holder).tv_type.setText(((GoodsBean) mDatas.get(position)).getSku_str());
            ((WarehouseAddGoodsChildHolder) holder).tv_price.setText(mContext.getString(R.string.rmb_X,((GoodsBean) mDatas.get(position)).getGoods_price()));
            ((WarehouseAddGoodsChildHolder) holder).tv_num.setText(""+ ((GoodsBean) mDatas.get(position)).getGoods_amount());
            ((WarehouseAddGoodsChildHolder) holder).tv_stock.setText("现货库存:"+ ((GoodsBean) mDatas.get(position)).getStock());

            // Parses the number as an integer, so it must be numeric text. At 0 or below the count
            // shows "0" and the minus button is greyed; above 0 the amount is shown and the minus
            // button gets the normal colour.
            if (Integer.valueOf(((GoodsBean) mDatas.get(position)).getNumber())<=0){
                ((WarehouseAddGoodsChildHolder) holder).tv_num.setText("0");
                ((WarehouseAddGoodsChildHolder) holder).tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_line_color));
            }else {
                ((WarehouseAddGoodsChildHolder) holder).tv_num.setText(""+ ((GoodsBean) mDatas.get(position)).getGoods_amount());
                ((WarehouseAddGoodsChildHolder) holder).tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
            }

            // Only the last SKU of a group shows the divider line.
            if (((GoodsBean) mDatas.get(position)).isIs_last()){
                ((WarehouseAddGoodsChildHolder) holder).view_line.setVisibility(View.VISIBLE);
            }else {
                ((WarehouseAddGoodsChildHolder) holder).view_line.setVisibility(View.GONE);
            }
        } else if (holder instanceof WarehouseGroupHolder) {
            ((WarehouseGroupHolder) holder).tv_name.setText(((ShopBean) mDatas.get(position)).getGoods_name());
            ((WarehouseGroupHolder) holder).tv_type.setText("仓位:"+((ShopBean) mDatas.get(position)).getWarehousePos());

            // Images load through Glide from the group's image URL.
            Glide.with(mContext).load(((ShopBean) mDatas.get(position)).getImg_url())
                    .into(((WarehouseGroupHolder) holder).img);

            if (type ==1){
                ((WarehouseGroupHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //商品活动
                        Intent intent = new Intent(mContext, ProductActivity.class);
                        // The position is captured at bind time, so the click opens the goods id
                        // that row was bound with.
                        intent.putExtra("goods_id", ((ShopBean) mDatas.get(position)).getGoods_id());
                        mContext.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof WarehouseNormalHolder) {
            // An empty title hides the text view rather than showing a blank line.
            if (StringUtils.isEmpty(((NormalBean) mDatas.get(position)).getTitle())){
                ((WarehouseNormalHolder) holder).tv_title.setVisibility(View.GONE);
            }else {
                ((WarehouseNormalHolder) holder).tv_title.setVisibility(View.VISIBLE);
            }
            ((WarehouseNormalHolder) holder).tv_title.setText(((NormalBean) mDatas.get(position)).getTitle());
        }
    }

    @Override
    protected CartViewHolder getNormalViewHolder(View itemView) {
        return new WarehouseNormalHolder(itemView, -1);
    }

    @Override
    protected CartViewHolder getGroupViewHolder(View itemView) {
        return new WarehouseGroupHolder(itemView, -1);
    }

    @Override
    protected CartViewHolder getChildViewHolder(View itemView) {
        // The anonymous holder turns a quantity change into onCalculateChanged(null) on the shared
        // listener; if no listener is set, the change is ignored.
        return new WarehouseAddGoodsChildHolder(itemView, -1,mContext) {
            @Override
            public void onNeedCalculate() {
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCalculateChanged(null);
                }
            }
        };
    }

    //设置 分组的 item布局
    @Override
    protected int getGroupItemLayout() {
        // Each layout method tells the base adapter what to inflate for one row kind; the matching
        // holder factory above binds it.
        return R.layout.item_warehouse_group;
    }

    //设置商品的item布局
    @Override
    protected int getChildItemLayout() {
        return R.layout.item_warehouse_add_goods;
    }

    @Override
    protected int getNormalItemLayout() {

        return R.layout.item_warehouse_normal;
    }
}
