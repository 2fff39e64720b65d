/*
 * Drives a shopping-cart list in which each entry of the shared data list is a shop group
 * (ShopBean), a goods child (GoodsBean) or a plain row. Each kind gets its own holder and layout
 * from the factory methods CartAdapter calls. The base class binds first, then this class fills in
 * the shop name, the VIP banner and the goods details. It also wires a delete button that posts
 * Shopcart/delCart and removes the child row locally when the server answers with status 1.
 * Quantity changes in a child holder are reported through onCheckChangeListener so the owning
 * screen can recalculate totals.
 */
package com.torvarix.gingerpower.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.CartAdapter;
import com.torvarix.gingerpower.library.shopcar.ChildViewHolder;
import com.torvarix.gingerpower.library.shopcar.GroupNewViewHolder;
import com.torvarix.gingerpower.library.shopcar.NormalViewHolder;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ShopCarNewAdapter extends CartAdapter<CartViewHolder> {

    private boolean showVipPrice = false;

    public ShopCarNewAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected CartViewHolder getNormalViewHolder(View view) {
        // Plain rows pass -1 where the group and child holders pass R.id.mCheckBox.
        return new NormalViewHolder(view, -1);
    }

    @Override
    protected CartViewHolder getGroupViewHolder(View view) {
        return new GroupNewViewHolder(view, R.id.mCheckBox);
    }

    @Override
    protected CartViewHolder getChildViewHolder(View view) {
        // Each child holder is an anonymous subclass, so its onNeedCalculate can forward to the
        // adapter's listener with a null argument. If no listener is registered, the request is
        // dropped.
        return new ChildViewHolder(view, R.id.mCheckBox, mContext) {
            @Override
            public void onNeedCalculate() {
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCalculateChanged(null);
                }
            }
        };
    }

    public boolean isShowVipPrice() {
        return showVipPrice;
    }

    public void setShowVipPrice(boolean showVipPrice) {
        this.showVipPrice = showVipPrice;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {

        // The base binding runs first, so the values set below replace anything CartAdapter wrote
        // to the same views.
        super.onBindViewHolder(holder, position);

        if (holder instanceof ChildViewHolder) {
            ChildViewHolder mngholder = (ChildViewHolder) holder;
            // The checkbox is set from the server's checked flag only when p_type is 0. Other
            // types keep the state the base binding gave them.
            if (((GoodsBean) mDatas.get(position)).getP_type() == 0) {
                // checked must not be null, and only "1" ticks the box.
                if (((GoodsBean) mDatas.get(position)).getChecked().equals("1")) {
                    mngholder.mCheckBox.setChecked(true);
                } else {
                    mngholder.mCheckBox.setChecked(false);
                }
            }
            mngholder.tv_num_r.setVisibility(View.GONE);
            mngholder.tv_title.setText(((GoodsBean) mDatas.get(position)).getGoods_name());
            mngholder.tv_sku.setText(((GoodsBean) mDatas.get(position)).getSku_str());
            // The goods price goes through Double.valueOf so the rmb_X format gets a number.
            mngholder.tv_price.setText(mContext.getString(R.string.rmb_X, Double.valueOf(((GoodsBean) mDatas.get(position)).getGoods_price())));
            mngholder.tv_num.setText(((GoodsBean) mDatas.get(position)).getNumber());
            Glide.with(mContext).load(((GoodsBean) mDatas.get(position)).getImgs()).into(mngholder.img);

            // A showvip of "1" shows the VIP line with vipprice formatted the same way. Any other
            // value hides it, which also clears a recycled row.
            if (((GoodsBean) mDatas.get(position)).getShowvip().equals("1")) {
                mngholder.ll_vip.setVisibility(View.VISIBLE);
                mngholder.tv_price_vip.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(((GoodsBean) mDatas.get(position)).getVipprice())));
            } else {
                mngholder.ll_vip.setVisibility(View.GONE);
            }

            //删除商品
            mngholder.ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete_item(((GoodsBean) mDatas.get(position)).getGoods_id(), position);
                }
            });

        } else if (holder instanceof GroupNewViewHolder) {
            GroupNewViewHolder mngholder = (GroupNewViewHolder) holder;
            //原生自带的选择框
            mngholder.mCheckBox.setVisibility(View.INVISIBLE);


            mngholder.tv_name.setText(((ShopBean) mDatas.get(position)).getShop_name());
            // isShowVipDes controls the VIP banner. When it is shown, vip_html goes into tv_des,
            // and a tap on ll_check opens WebViewActivity with vip_title and vip_url as the
            // "title" and "URL" extras.
            if (((ShopBean) mDatas.get(position)).isShowVipDes()) {
                mngholder.tv_des.setText(((ShopBean) mDatas.get(position)).getVip_html());
                mngholder.ll_vip.setVisibility(View.VISIBLE);

                //查询全部vip
                mngholder.ll_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("title", ((ShopBean) mDatas.get(position)).getVip_title());
                        intent.putExtra("URL", ((ShopBean) mDatas.get(position)).getVip_url());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                mngholder.ll_vip.setVisibility(View.GONE);
            }


        } else if (holder instanceof NormalViewHolder) {
            NormalViewHolder mngholder = (NormalViewHolder) holder;
        }
    }

    /**
     * 删除商品
     *
     * @param goods_id id
     */
    private void delete_item(String goods_id, int position) {

        // Posts the goods id to Shopcart/delCart. The callback runs once the response arrives and
        // may receive an empty body.
        OkHttpUtils.post("Shopcart/delCart").params("goods_id", goods_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                // An empty body ends the callback with no toast and no change to the list.
                if (StringUtils.isEmpty(body)) {
                    return;
                }

                // Gson parses the body into ResultModel. Only status 1 removes the child at the
                // captured position through removeChild, and the server message is toasted in both
                // cases.
                ResultModel resultModel = Gsons.Builder().fromJson(body, ResultModel.class);
                Log.e("test_jdy", "删除购物车=" + resultModel.toString());
                if (resultModel.getStatus() == 1) {
                    removeChild(position);
                    Toasts.show(resultModel.getMsg());
                } else {
                    Toasts.show(resultModel.getMsg());

                }
            }
        });
    }

    /**
     * The three layout hooks pair with the holder factories above: normal, group and child rows
     * inflate item_shopcar_normal, item_shopcar_group_new and item_shopcar_child.
     */
    @Override
    protected int getNormalItemLayout() {
        return R.layout.item_shopcar_normal;
    }

    @Override
    protected int getGroupItemLayout() {
        return R.layout.item_shopcar_group_new;
    }

    @Override
    protected int getChildItemLayout() {
        return R.layout.item_shopcar_child;
    }
}
