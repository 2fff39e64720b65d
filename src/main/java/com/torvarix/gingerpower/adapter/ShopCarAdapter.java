/*
 * Shows a shopping cart as a list with three row kinds: shop group headers, goods child rows and
 * normal rows, and gives the CartAdapter base their layouts and view holders. Child rows show
 * price, quantity, sale status and VIP price. Their p_type marks them as regular, repurchase or
 * gift goods, and vip_price_d compared with vip_activity_base_price decides whether repurchase
 * checkboxes are enabled. Group rows build the repurchase and VIP membership threshold messages
 * from prices passed to the constructor or setters. Deleting posts to the cart service and removes
 * the row only when the reply has status 1. The repurchase, mList and editing setters rebind all
 * rows, but the price setters do not, so callers must refresh after them.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.CartAdapter;
import com.torvarix.gingerpower.library.shopcar.ChildViewHolder;
import com.torvarix.gingerpower.library.shopcar.GroupViewHolder;
import com.torvarix.gingerpower.library.shopcar.NormalViewHolder;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.ui.activity.RepurchaseActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车适配器
 */

@SuppressWarnings("unchecked")
public class ShopCarAdapter extends CartAdapter<CartViewHolder> {


    /**
     * Views owned by the host screen; delete_item hides the bottom bar and shows the empty view
     * when the cart is down to one entry.
     */
    private RelativeLayout rl_bottom;
    private LinearLayout ll_empty;
    /**
     * repurchase_price is the spend needed to unlock repurchase, and repurchase_money is the
     * amount reached so far. With 99 and 60, a group header that is not yet in repurchase mode
     * shows a shortfall of 39.0.
     */
    private double repurchase_price;
    private double repurchase_money;
    /**
     * While true, binding copies each bean's "1"/other checked flag onto the checkbox of p_type 0
     * children and of group rows.
     */
    private boolean is_first;
    private boolean is_first_2;
    private boolean is_repurchase=false;
    /**
     * Labels the repurchase button ("again" when non-empty) and is sent to RepurchaseActivity as
     * an ArrayList extra, so the instance must really be an ArrayList. It must be non-null
     * whenever a repurchase group binds in repurchase mode.
     */
    private List<String> mList;
    /**
     * vip_price is the current VIP-priced total and vip_base_price the membership threshold. With
     * 150 against 200, the group header asks for 50.0 more and shows the buy link.
     */
    private double vip_price;
    private double vip_base_price;
    /**
     * Per-step threshold for the activity. When vip_activity_double is 1, gift and repurchase rows
     * show (int)(vip_price_d / vip_activity_base_price) as their quantity, for example 250 / 100
     * gives X2.
     */
    private double vip_activity_base_price;
    private  double vip_activity_double;
    /**
     * Group binding calls equals on this value, so it must be non-null there; only the long
     * constructor sets it.
     */
    private String vip_activity_repurchase_choose_mode;
    public double getVip_activity_base_price() {
        return vip_activity_base_price;
    }

    public void setVip_activity_base_price(double vip_activity_base_price) {
        this.vip_activity_base_price = vip_activity_base_price;
    }

    private boolean is_vip=false;
    /**
     * Running activity total. Zero selects the whole-store branch in child binding, and any other
     * value is compared with vip_activity_base_price.
     */
    private double vip_price_d;
    /**
     * In the whole-store branch, becomes the checked state of repurchase (p_type 1) rows, whose
     * boxes stay disabled.
     */
    private boolean is_checked;
    private String tips;

    public boolean is_repurchase() {
        return is_repurchase;
    }

    /**
     * Rebinds every row so group headers switch between the repurchase button and the shortfall
     * text.
     */
    public void set_repurchase(boolean is_repurchase) {
        this.is_repurchase = is_repurchase;
        notifyDataSetChanged();
    }
    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
    public boolean is_vip() {
        return is_vip;
    }

    public void set_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }
    public List<String> getmList() {
        return mList;
    }
    public void setmList(List<String> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Stores the flag and rebinds all rows so any view that depends on editing mode is refreshed.
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
        notifyDataSetChanged();
    }

    private boolean isEditing;



    /**
     * Leaves is_first false, mList and the choose mode null and all VIP values zero, so group rows
     * need the long constructor before they can bind.
     */
    public ShopCarAdapter(Context context, List datas , RelativeLayout rl_bottom, LinearLayout ll_empty, double repurchase_price) {
        super(context, datas);
        this.rl_bottom=rl_bottom;
        this.ll_empty=ll_empty;
        this.repurchase_price=repurchase_price;
    }
    /**
     * Both first-bind flags take is_first, so the first binding pass can restore checked states
     * from the beans.
     */
    public ShopCarAdapter(Context context, List datas , RelativeLayout rl_bottom, LinearLayout ll_empty, double repurchase_price, boolean is_first, double repurchase_money,List<String> mList,double vip_base_price, double vip_price, double vip_activity_base_price,double vip_activity_double,String vip_activity_repurchase_choose_mode) {
        super(context, datas);
        this.rl_bottom=rl_bottom;
        this.ll_empty=ll_empty;
        this.repurchase_price=repurchase_price;
        this.is_first=is_first;
        this.is_first_2=is_first;
        this.repurchase_money=repurchase_money;
        this.mList=mList;
        this.vip_price=vip_price;
        this.vip_base_price=vip_base_price;
        this.vip_activity_base_price=vip_activity_base_price;
        this.vip_activity_double=vip_activity_double;
        this.vip_activity_repurchase_choose_mode=vip_activity_repurchase_choose_mode;
    }


    public double getRepurchase_money() {
        return repurchase_money;
    }

    public void setRepurchase_money(double repurchase_money) {
        this.repurchase_money = repurchase_money;
    }
    public double getVip_price_d() {
        return vip_price_d;
    }

    public void setVip_price_d(double vip_price_d) {
        this.vip_price_d = vip_price_d;
    }
    public double getVip_price() {
        return vip_price;
    }

    public void setVip_price(double vip_price) {
        this.vip_price = vip_price;
    }
    @Override
    protected int getNormalItemLayout() {
        return R.layout.item_shopcar_normal;
    }

    @Override
    protected int getGroupItemLayout() {
        return R.layout.item_shopcar_group;
    }

    @Override
    protected int getChildItemLayout() {
        return R.layout.item_shopcar_child;
    }

    @Override
    protected CartViewHolder getNormalViewHolder(View itemView) {
        return new NormalViewHolder(itemView, -1);
    }

    @Override
    protected CartViewHolder getGroupViewHolder(View view) {
        // The group holder is given R.id.mCheckBox as its checkbox view id.
        return new GroupViewHolder(view, R.id.mCheckBox);
    }

    @Override
    protected CartViewHolder getChildViewHolder(View view) {
        // Anonymous child holder that forwards a recalculation request to the host as
        // onCalculateChanged(null). The null check lets the adapter work before a listener is
        // attached.
        return new ChildViewHolder(view, R.id.mCheckBox,mContext) {
            @Override
            public void onNeedCalculate() {
                if (ShopCarAdapter.this.onCheckChangeListener != null) {
                    ShopCarAdapter.this.onCheckChangeListener.onCalculateChanged(null);
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        // The base bind runs first, so every view state set below is applied after it.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ChildViewHolder) {
            final ChildViewHolder childHolder = (ChildViewHolder) holder;
            if (is_first){
                if (((GoodsBean)mDatas.get(position)).getP_type()==0){
                    if (((GoodsBean)mDatas.get(position)).getChecked().equals("1")){
                        childHolder.mCheckBox.setChecked(true);
                    }else {
                        childHolder.mCheckBox.setChecked(false);
                    }
                }
                if (position==mDatas.size()){
                    is_first=false;
                }
            }

            // A showvip value of "1" shows the VIP price. Double.valueOf throws
            // NumberFormatException on a non-numeric VIP price, because only the market price
            // parse below is guarded.
            if (((GoodsBean)mDatas.get(position)).getShowvip().equals("1")){
                childHolder.ll_vip.setVisibility(View.VISIBLE);
                childHolder.tv_price_vip.setText(mContext.getResources().getString(R.string.rmb_X,Double.valueOf(((GoodsBean)mDatas.get(position)).getVipprice())));

            }else {
                childHolder.ll_vip.setVisibility(View.GONE);
            }
            // Repurchase goods get a fixed "X n" quantity with no checkbox, +/- control or swipe.
            // The else branch restores all of these because holders are recycled between rows.
            if (((GoodsBean)mDatas.get(position)).getIs_repurchase_goods().equals("1")){
                //显示换购商品
                childHolder.mCheckBox.setVisibility(View.INVISIBLE);
                childHolder.ll_add_reduce.setVisibility(View.GONE);
                childHolder.mSwipeLayout.setSwipeEnable(false);
                childHolder.tv_num_r.setVisibility(View.VISIBLE);
                childHolder.tv_num_r.setText("X"+((GoodsBean)mDatas.get(position)).getNumber());
            }else {
                childHolder.mSwipeLayout.setSwipeEnable(true);
                childHolder.mCheckBox.setVisibility(View.VISIBLE);
                childHolder.ll_add_reduce.setVisibility(View.VISIBLE);
                childHolder.tv_num_r.setVisibility(View.GONE);
            }
            childHolder.tv_title.setText(((GoodsBean)mDatas.get(position)).getGoods_name());
            childHolder.tv_sku.setText(((GoodsBean)mDatas.get(position)).getSku_str());
            // The goods price is parsed with Double.valueOf and formatted through the rmb_X string
            // resource.
            childHolder.tv_price.setText(mContext.getString(R.string.rmb_X,Double.valueOf(((GoodsBean)mDatas.get(position)).getGoods_price())));
            childHolder.tv_num.setText(((GoodsBean)mDatas.get(position)).getNumber());
            Glide.with(mContext).load(((GoodsBean)mDatas.get(position)).getImgs()).into(childHolder.img);

            // "soldout" and "unsale" each show their badge, and any other status hides the
            // overlay.
            if (((GoodsBean)mDatas.get(position)).getGoods_status().equals("soldout")){
                childHolder.ll_status.setVisibility(View.VISIBLE);
                childHolder.img_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_product_soldout));
            }else if (((GoodsBean)mDatas.get(position)).getGoods_status().equals("unsale")){
                childHolder.ll_status.setVisibility(View.VISIBLE);
                childHolder.img_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_product_unsale));
            }else {
                childHolder.ll_status.setVisibility(View.GONE);
            }
            // The number must be an integer string. A count of 1 or less greys the minus button
            // because it cannot go lower.
            if (Integer.valueOf(((GoodsBean)mDatas.get(position)).getNumber())<=1){

                childHolder.tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_line_color));
            }else {
                childHolder.tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
            }
            // The listener deletes by the goods id and the position captured at this bind.
            childHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  delete_item(((GoodsBean)mDatas.get(position)).getGoods_id(),position);
                }
            });
            // Repurchase rows show the tips bar only for non-empty tips, lock the quantity, tag
            // the row and strike through the market price. An unparseable market price displays
            // "0" instead.
            if (((GoodsBean)mDatas.get(position)).getP_type()==1){
                if (((GoodsBean)mDatas.get(position)).getTips().equals("")){
                    childHolder.ll_top.setVisibility(View.GONE);
                }else {
                    childHolder.ll_top.setVisibility(View.VISIBLE);
                }
                childHolder.tv_tips.setText(((GoodsBean)mDatas.get(position)).getTips());
                childHolder.ll_add_reduce.setVisibility(View.GONE);
                childHolder.mSwipeLayout.setSwipeEnable(false);
                childHolder.tv_num_r.setVisibility(View.VISIBLE);
                childHolder.tv_num_r.setText("X"+((GoodsBean)mDatas.get(position)).getNumber());
                childHolder.tv_tag.setVisibility(View.VISIBLE);
                childHolder.tv_tag.setText("换购");
                //获取之前价格
                childHolder.tv_price_line.getPaint().setFlags(childHolder.tv_price_line.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
                childHolder.tv_price_line.setVisibility(View.VISIBLE);
                try {
                    childHolder.tv_price_line.setText(mContext.getString(R.string.rmb_X,Double.valueOf(((GoodsBean)mDatas.get(position)).getMarket_price())));
                }catch (NumberFormatException nfe){
                    childHolder.tv_price_line.setText("0");
                }
                // In double mode the quantity label is replaced by how many whole thresholds the
                // total covers.
                if (vip_activity_double==1){
                    childHolder.tv_num_r.setText("X"+(int)(vip_price_d/vip_activity_base_price));
                }

            } else  if (((GoodsBean)mDatas.get(position)).getP_type()==2){
                childHolder.mCheckBox.setVisibility(View.INVISIBLE);
                childHolder.ll_add_reduce.setVisibility(View.GONE);
                childHolder.mSwipeLayout.setSwipeEnable(false);
                childHolder.tv_num_r.setVisibility(View.VISIBLE);
                childHolder.tv_num_r.setText("X"+((GoodsBean)mDatas.get(position)).getNumber());
                childHolder.tv_tag.setVisibility(View.VISIBLE);
                childHolder.tv_tag.setText("赠品");
                childHolder.ll_top.setVisibility(View.GONE);
                //获取之前价格
                childHolder.tv_price_line.getPaint().setFlags(childHolder.tv_price_line.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
                childHolder.tv_price_line.setVisibility(View.VISIBLE);
                try {
                    childHolder.tv_price_line.setText(mContext.getString(R.string.rmb_X,Double.valueOf(((GoodsBean)mDatas.get(position)).getMarket_price())));
                }catch (NumberFormatException nfe){
                    childHolder.tv_price_line.setText("0");
                }
                if (vip_activity_double==1){
                    childHolder.tv_num_r.setText("X"+(int)(vip_price_d/vip_activity_base_price));
                }
            }else if (((GoodsBean)mDatas.get(position)).getP_type()==0)
            {
                childHolder.tv_tag.setVisibility(View.GONE);
                childHolder.ll_top.setVisibility(View.GONE);
                childHolder.tv_price_line.setVisibility(View.GONE);
            }

            L.e("url",
                    vip_price_d+"    "+vip_activity_base_price+"  "+
                            ((GoodsBean)mDatas.get(position)).getP_type()+"    "+ ((GoodsBean)mDatas.get(position)).getChecked()+"   "+((GoodsBean)mDatas.get(position)).getGoods_name()+"  "+is_checked);

            //判断促销满赠
            if (vip_price_d!=0){
                if (vip_price_d<vip_activity_base_price){
                    if (((GoodsBean)mDatas.get(position)).getP_type()==1){
                        //不够
                        childHolder.mCheckBox.setChecked(false);
                        childHolder.mCheckBox.setClickable(false);
                        childHolder.mCheckBox.setEnabled(false);
                        ((GoodsBean)mDatas.get(position)).setChecked("0");
                        L.e("url",((GoodsBean)mDatas.get(position)).getGoods_name()+"setEnabled");
                    }else {
                        childHolder.mCheckBox.setEnabled(true);
                    }

                }else {
                    //够了 判断是否是因为购物车商品导致的赠品
                    if (((GoodsBean)mDatas.get(position)).getP_type()==1) {
                        childHolder.mCheckBox.setClickable(true);
                        childHolder.mCheckBox.setEnabled(true);
                        if (((GoodsBean)mDatas.get(position)).getChecked().equals("1")){
                            childHolder.mCheckBox.setChecked(true);
                        }else {
                            childHolder.mCheckBox.setChecked(false);
                        }
                    }else {
                        L.e("url",((GoodsBean)mDatas.get(position)).getGoods_name()+"setEnabled");
                        childHolder.mCheckBox.setEnabled(true);
                    }
                }
            }else {
                //全场满赠
                if (((GoodsBean)mDatas.get(position)).getP_type()==1){
                    //不够
                    childHolder.mCheckBox.setChecked(false);
                    childHolder.mCheckBox.setClickable(false);
                    childHolder.mCheckBox.setEnabled(false);
                    childHolder.mCheckBox.setChecked(is_checked);
                }else {
                    L.e("url","setEnabled");
                    childHolder.mCheckBox.setEnabled(true);
                }
            }
        } else if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // One literal mode hides the group checkbox, and every other mode shows it.
            if (vip_activity_repurchase_choose_mode.equals("sigle")){
                groupHolder.mCheckBox.setVisibility(View.INVISIBLE);
            }else {
                groupHolder.mCheckBox.setVisibility(View.VISIBLE);
            }
            // On first binds the group checkbox follows the shop bean's "1"/other checked flag.
            if (is_first){
                if (((ShopBean)mDatas.get(position)).getChecked().equals("1")){
                    groupHolder.mCheckBox.setChecked(true);
                }else {
                    groupHolder.mCheckBox.setChecked(false);
                }

                if (position==mDatas.size()){
                    is_first=false;
                }
            }

            groupHolder.tv_name.setText(((ShopBean) mDatas.get(position)).getShop_name());
            // These default header texts are overwritten below when the shop takes part in
            // repurchase or VIP.
            groupHolder.tv_price.setText("满"+repurchase_price+"元,可低价换购其他商品");
            groupHolder.tv_vip_price.setText("VIP价格满购"+vip_base_price+"元可为姜力会员,尊享9大权益 去凑单");
            // A shop with repurchase "1" shows the title block. In repurchase mode the button
            // label depends on whether mList has entries. Otherwise a positive repurchase_money
            // shows the remaining gap, and zero or less shows the plain threshold.
            if (((ShopBean) mDatas.get(position)).getRepurchase().equals("1")){
                groupHolder.ll_title.setVisibility(View.VISIBLE);
                if (is_repurchase()){
                    if (mList.size()>0){
                        groupHolder.tv_repurchase.setText("重新换购");
                    }else {
                        groupHolder.tv_repurchase.setText("去换购");
                    }
                    groupHolder.tv_price.setText("已满"+repurchase_price+"元,可低价换购其他商品");
                    groupHolder.ll_repurchase.setVisibility(View.VISIBLE);
                }else {
                    groupHolder.ll_repurchase.setVisibility(View.GONE);
                    if (repurchase_money>0){
                        groupHolder.tv_price.setText("还差"+(repurchase_price-repurchase_money)+"元,可低价换购其他商品");
                    }else {
                        groupHolder.tv_price.setText("满"+repurchase_price+"元,可低价换购其他商品");
                    }

                }

            }else {
                groupHolder.ll_title.setVisibility(View.GONE);
            }
            // With showvip "1", a zero vip_price shows the base offer with the buy link. Otherwise
            // the header shows either the gap with the link, or the reached message without it.
            if (((ShopBean) mDatas.get(position)).getShowvip().equals("1")){
                groupHolder.ll_vip.setVisibility(View.VISIBLE);
                //判断vip
                if (vip_price!=0){
                    if (vip_price<vip_base_price){
                        groupHolder.ll_buy.setVisibility(View.VISIBLE);
                        groupHolder.tv_vip_price.setText("VIP价格满购"+vip_base_price+"元成为姜力会员。您距离成为会员,尊享9大权益,仅差"+(vip_base_price-vip_price)+"元");
                    }else{
                        groupHolder.ll_buy.setVisibility(View.GONE);
                        groupHolder.tv_vip_price.setText("VIP价格已满购"+vip_base_price+"元,您可为姜力会员,尊享9大权益");
                    }

                }else {

                    groupHolder.ll_buy.setVisibility(View.VISIBLE);
                    groupHolder.tv_vip_price.setText("VIP价格满购"+vip_base_price+"元可为姜力会员,尊享9大权益");
                }

            }else {
                groupHolder.ll_vip.setVisibility(View.GONE);
            }
            // Posts MainUIEvent(2002) on the default EventBus so the host can react to the buy
            // link.
            groupHolder.ll_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MainUIEvent(2002));
                }
            });

            // Opens RepurchaseActivity with the current mList under the "list" key.
            groupHolder.ll_repurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, RepurchaseActivity.class);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) mList);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof NormalViewHolder) {
            final NormalViewHolder normalHolder = (NormalViewHolder) holder;
        }
    }

    // delete item
    private void delete_item(String goods_id,final int position){
        // An empty reply is ignored. Only status 1 removes the row at the captured position, and
        // both outcomes show the server message.
        OkHttpUtils.post("Shopcart/delCart").params("goods_id", goods_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(t)) {
                    ResultModel model = Gsons.Builder().fromJson(t, ResultModel.class);
                    if (model.getStatus() == 1) {
                        removeChild(position);
                        // The size is checked after removal, so one remaining entry switches the
                        // screen to its empty state.
                        if (mDatas.size()==1) {
                            rl_bottom.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        }
                        Toasts.show(model.getMsg());

                    } else {
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }
}
