/*
 * Lets the user pick goods from a repurchase list and add the checked ones to the shopping cart.
 * LoadData fetches Shopcart/repurchaseList, and getData turns the reply into cart rows, a shop
 * header followed by one goods row per item. RepurchaseAdapter shows these rows with check boxes,
 * and each check change calls calculate to refresh the selected-count label. The intent's string
 * list is handed to the adapter and also steers the label and the submit flow. Submit sends the
 * checked goods, keyed by goods id, to Shopcart/addGoodsToCart; on success it notifies other
 * screens over EventBus and closes.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.RepurchaseAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.bean.CartItemBean;
import com.torvarix.gingerpower.library.shopcar.bean.ICartItem;
import com.torvarix.gingerpower.library.shopcar.listener.CartOnCheckChangeListener;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.RepurchaseModel;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.model.UpdateShopCarEvent;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RepurchaseActivity extends BaseActivity{
    private RecyclerView mRecyclerView;
    private RepurchaseAdapter mRepurchaseAdapter;
    private int totalCheckedCount = 0; //已选中的数量（不是已选中的数量总和）
    private int totalCount = 0; //总数量（不是数量综合）
    private double totalPrice = 0.00; //已选中的总价
    private TextView tv_num;
    /**
     * Intent extra named list; initView calls size() on it at once, so the extra must be present.
     */
    private ArrayList<String> mList;
    /**
     * Size of mList at start; submit uses it to decide whether to also clear the existing
     * repurchase cart first.
     */
    private int size;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repurchase);
        initView();
    }

    private void initView(){
        mTitleBar=findViewById(R.id.mTitleBar);
        mRecyclerView=findViewById(R.id.mRecyclerView);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        // The submit button sends its clicks to this activity's onClick.
        btn_p=findViewById(R.id.btn_submit);
        btn_p.setOnClickListener(this);
        tv_num=findViewById(R.id.tv_num);
        mList=getIntent().getStringArrayListExtra("list");
        size=mList.size();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LoadData();
    }
    /**
     * The adapter is created only when a non-empty reply arrives, and calculate and getSku read
     * its rows, so they depend on this having completed. The check listener reruns calculate on
     * every change.
     */
    private void LoadData(){
        OkHttpUtils.post("Shopcart/repurchaseList").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if(!StringUtils.isEmpty(s)){
                    RepurchaseModel mModel= Gsons.Builder().fromJson(s, RepurchaseModel.class);
                    mRepurchaseAdapter = new RepurchaseAdapter(RepurchaseActivity.this, getData(mModel), true,mList);
                    mRepurchaseAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(mRecyclerView, mRepurchaseAdapter) {
                        @Override
                        public void onCalculateChanged(ICartItem cartItem) {
                            calculate();
                        }
                    });
                    mRecyclerView.setAdapter(mRepurchaseAdapter);
                }
            }
        });
    }
    /**
     * The outer loop runs once, giving a single ShopBean header of type 1 followed by one
     * GoodsBean of type 2 per returned entry. For example, three entries give four rows.
     */
    private List<CartItemBean> getData(RepurchaseModel mModel) {
        List<CartItemBean> data = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            ShopBean shopBean = new ShopBean();
            shopBean.setItemType(1);
            data.add(shopBean);

            for (int j = 0; j < mModel.getData().size(); j++) {
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setGoods_name(mModel.getData().get(j).getGoods_name());
                goodsBean.setItemType(2);
                // goods_id, price and number arrive as strings and are parsed here, so a
                // non-numeric value makes getData throw NumberFormatException.
                goodsBean.setItemId(Integer.valueOf(mModel.getData().get(j).getGoods_id()));
                goodsBean.setGoods_id(mModel.getData().get(j).getGoods_id());
                goodsBean.setImgs(mModel.getData().get(j).getImgs());
                goodsBean.setGoods_price(Double.valueOf(mModel.getData().get(j).getPrice()));
                goodsBean.setNumber(mModel.getData().get(j).getNumber());
                goodsBean.setGoods_amount(Integer.parseInt(mModel.getData().get(j).getNumber()));
                goodsBean.setSku_str(mModel.getData().get(j).getSku_str());
                data.add(goodsBean);
            }
        }
        return data;
    }

    /**
     * 统计供使用的属性
     */
    private void calculate() {
        // The counters are reset each time because the totals are rebuilt from the adapter's rows
        // rather than updated incrementally.
        totalCheckedCount = 0;
        totalCount = 0;
        totalPrice = 0.00;
        @SuppressWarnings("unchecked")
        List<ICartItem> cartItems = mRepurchaseAdapter.getData();
        if (cartItems != null) {
            for (ICartItem cartItem : cartItems) {
                // Only goods rows of type 2 count, and the shop header is skipped. The price adds
                // price times amount per checked row; for example, 12.5×2 and 3×1 give 28.0.
                if (cartItem.getItemType() == 2) {
                    totalCount++;
                    if (cartItem.isChecked()) {
                        totalCheckedCount++;
                        totalPrice += ((GoodsBean) cartItem).getGoods_price() * ((GoodsBean) cartItem).getGoods_amount();
                    }
                }
            }
        }
        // When the intent list is non-empty, the label shows its size instead of the checked
        // count. For example, an intent list of 2 shows 2 whatever is checked.
        if(mList.size()>0){
            tv_num.setText("已选择换购"+mList.size()+"件");
        }else{
            tv_num.setText("已选择换购"+totalCheckedCount+"件");
        }
    }

    /**
     * When the screen opened with a non-empty list, the clearing request is started before
     * add_cart. The two requests are sent one after the other without waiting, and only add_cart's
     * reply decides whether the screen closes.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==R.id.btn_submit){
            if(size>0){
                del_rePurchese();
            }
            add_cart();
        }
    }
    /**
     * On status 1, posts UpdateShopCarEvent(1000) and MainUIEvent(3000) on the default EventBus,
     * toasts and finishes; otherwise it only toasts the server message.
     */
    private void add_cart(){
        HttpParams params = new HttpParams();
        params.put(getSku());
        OkHttpUtils.post("Shopcart/addGoodsToCart").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if(!StringUtils.isEmpty(s)){
                    ResultModel model= new Gson().fromJson(s, ResultModel.class);
                    if(model.getStatus()==1){
                        EventBus.getDefault().post(new UpdateShopCarEvent(1000));
                        EventBus.getDefault().post(new MainUIEvent(3000));
                        Toasts.show(model.getMsg());
                        finish();
                    }else {
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Builds one form field per checked goods row as goods[id] = amount; for example, goods id 42
     * with amount 3 gives goods[42]=3. Rows sharing a goods id keep only the last amount because
     * the map overwrites duplicate keys, and with nothing checked the map is empty.
     */
    private Map<String,String> getSku(){
        Map<String,String> parmams = new HashMap<>();
        @SuppressWarnings("unchecked")
        List<ICartItem> cartItems = mRepurchaseAdapter.getData();
        if (cartItems != null) {
            for (ICartItem cartItem : cartItems) {
                if (cartItem.getItemType() == 2) {
                    if (cartItem.isChecked()) {
                        parmams.put("goods["+((GoodsBean) cartItem).getGoods_id()+"]",  ""+((GoodsBean) cartItem).getGoods_amount());
                    }
                }
            }
        }
        return parmams;
    }
    /**
     * Posts with no parameters; the reply is parsed, but its status does not change the screen.
     */
    private void del_rePurchese(){
        OkHttpUtils.post("Shopcart/delrePurcheseCart").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if(!StringUtils.isEmpty(s)){
                    ResultBean resultBean= Gsons.Builder().fromJson(s,ResultBean.class);
                    if(resultBean.getStatus().equals("1")){

                    }
                }
            }
        });
    }
}
