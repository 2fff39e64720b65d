/*
 * Binds one cart row for a goods item and lets the user change its quantity in three ways: the
 * minus and plus controls on the row, or a dialog opened by tapping the number. add and reduce
 * read the count from either the row's tv_num or the dialog's EditText, move it by one within the
 * item's limits, and pass it to LoadData. LoadData posts the goods id and number to the cart
 * endpoint. On status 1 it updates the bound GoodsBean and runs the subclass's onNeedCalculate
 * hook, and it refreshes the row's views only if the holder still shows that same item.
 */
package com.torvarix.gingerpower.library.shopcar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.SwipeLayout;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Abstract so the adapter supplies onNeedCalculate. The holder registers itself as the click
 * listener for the three quantity views, so onClick dispatches by view id.
 */
public abstract class ChildViewHolder extends CartViewHolder implements View.OnClickListener {

    /**
     * Used to read colour resources and to build and inflate the quantity dialog.
     */
    private Context context;
    public TextView tv_title, tv_price, tv_reduce, tv_add, tv_num,tv_price_line,tv_tag;

    public SwipeLayout mSwipeLayout;
    public ImageButton ib_delete;

    public RoundedImageView img;
    public LinearLayout ll_status, ll_add_reduce,ll_vip,ll_top;

    public ImageView img_status;
    public TextView tv_num_r, tv_sku, tv_price_vip, tv_tips;

    public ChildViewHolder(View itemView, int itemType, final Context context) {
        super(itemView, itemType);
        this.context = context;
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_price = itemView.findViewById(R.id.tv_price);
        tv_reduce = itemView.findViewById(R.id.tv_reduce);
        tv_add = itemView.findViewById(R.id.tv_add);
        tv_num = itemView.findViewById(R.id.tv_num);
        tv_num.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        mSwipeLayout=itemView.findViewById(R.id.mSwipeLayout);
        ib_delete=itemView.findViewById(R.id.ib_delete);
        img=itemView.findViewById(R.id.img);
        ll_status=itemView.findViewById(R.id.ll_status);
        img_status=itemView.findViewById(R.id.img_status);
        tv_num_r=itemView.findViewById(R.id.tv_num_r);
        ll_add_reduce=itemView.findViewById(R.id.ll_add_reduce);
        tv_sku=itemView.findViewById(R.id.tv_sku);
        ll_vip=itemView.findViewById(R.id.ll_vip);
        tv_price_vip=itemView.findViewById(R.id.tv_price_vip);
        tv_tips=itemView.findViewById(R.id.tv_tips);
        ll_top=itemView.findViewById(R.id.ll_top);
        tv_tag=itemView.findViewById(R.id.tv_tag);
        tv_price_line=itemView.findViewById(R.id.tv_price_line);
    }

    /**
     * Called after each successful sync, once the GoodsBean's number and amount are set and before
     * the rebinding check, so totals are recomputed even if this row now shows another item.
     */
    public abstract void onNeedCalculate();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_num:
                // getBaseNum is converted to an int here; it becomes the floor for the dialog's
                // minus button and the fallback quantity when the dialog is confirmed empty or
                // non-positive.
                ShowDialog(Integer.parseInt(tv_num.getText().toString()),((GoodsBean)mICartItem).getMaxNum(),((GoodsBean)mICartItem).getGoods_id(),Integer.valueOf(((GoodsBean)mICartItem).getBaseNum()));
                break;
            case R.id.tv_reduce:
                // A null EditText makes reduce and add read and write the row's tv_num.
                reduce(tv_num, tv_reduce, tv_add,null,Integer.valueOf(((GoodsBean)mICartItem).getBaseNum()));
                break;
            case R.id.tv_add:
                add(tv_num, tv_reduce, tv_add,null);
                break;
        }
    }


    // Syncs the new quantity to the server cart and updates the item on success
    private void LoadData(final String Goods_ids, final int number) {
        HttpParams param = new HttpParams();
        
        param.put("goods_id", Goods_ids);
        param.put("number", number);

        // Captures the item bound now, so the response updates that item even if the holder is
        // rebound while the request is in flight.
        final GoodsBean item = (GoodsBean) mICartItem;
        OkHttpUtils.post("Shopcart/sysCart").params(param).execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if (!StringUtils.isEmpty(s)) {
                    ResultModel model = new Gson().fromJson(s, ResultModel.class);
                    // Only status 1 updates the item; any other status leaves the GoodsBean and
                    // the views as they were, even though add or reduce may already have changed
                    // the shown number.
                    if (model.getStatus() == 1) {
                        item.setNumber(""+number);
                        item.setGoods_amount(number);
                        onNeedCalculate();
                        // After recycling, the views belong to another item and must not show this
                        // item's count.
                        if (mICartItem != item) {
                            return;
                        }
                        // Same colour rule as the dialog: text_line_color at 1 or less,
                        // text_light_color above.
                        if(number<=1){
                            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_line_color));
                        }else{
                            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_light_color));
                        }
                        tv_num.setText(""+number);
                    }
                }
            }
        });
    }

    /**
     * Nothing is sent when the dialog is dismissed with cancel. However, its own plus and minus go
     * through add and reduce, which call LoadData on every step, so the cart is synced before OK
     * is pressed.
     */
    private void ShowDialog(final int number, final int maxNum, final String Goods_id, final int baseNum) {
        final CommonDialog dialog=new CommonDialog(context);
        final LinearLayout view_dialog = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_shopcar_num, null);
        final EditText edit_num=view_dialog.findViewById(R.id.edit_num);
        edit_num.setText(String.valueOf(number));
        edit_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps typed input into 1..maxNum. For example, typing 15 with maxNum 10 shows a
                // toast and rewrites the field to 10. That setText re-enters this watcher, but the
                // value is then in range, so it stops there.
                if(!StringUtils.isEmpty(edit_num.getText().toString())){
                    if(Integer.parseInt(edit_num.getText().toString())>maxNum){
                        Toasts.show("最多只能购买"+maxNum+"件");
                        edit_num.setText(""+maxNum);
                    }
                    else if(Integer.parseInt(edit_num.getText().toString())<1){
                        Toasts.show("最少购买1件");
                        edit_num.setText("1");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the caret at the end after the watcher rewrites the text.
                edit_num.setSelection(edit_num.getText().length());
            }
        });
        final TextView tv_add=view_dialog.findViewById(R.id.tv_add);
        final TextView tv_reduce=view_dialog.findViewById(R.id.tv_reduce);

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(null,tv_reduce,tv_add,edit_num);
            }
        });
        // Sets the dialog's minus colour from the count the dialog opened with.
        if(number<=1){
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_line_color));
        }else{
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_light_color));
        }
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduce(null,tv_reduce,tv_add,edit_num,baseNum);
            }
        });
        dialog.setContentView(view_dialog);
        dialog.setTitle("修改购买数量");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-positive input falls back to baseNum; otherwise the typed value is
                // sent. The watcher already keeps non-empty input at 1 or more.
                if(!StringUtils.isEmpty(edit_num.getText().toString())){
                    if(Integer.parseInt(edit_num.getText().toString())<=0){
                        LoadData(Goods_id,baseNum);
                    }else{
                        LoadData(Goods_id,Integer.valueOf(edit_num.getText().toString()));
                    }
                }else{
                    LoadData(Goods_id,baseNum);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only one input is read: numView for the row, or edit_num when numView is null. Steps up by
     * 1 while below getMaxNum() and syncs. At the cap it resets the text to the max and sends
     * nothing.
     */
    private void add(TextView numView, TextView tv_reduce, TextView tv_add,EditText edit_num){

        // An empty dialog field counts as 0, so pressing plus then gives 1 if the max allows it.
        int count = 0;
        if(numView!=null){
        count = Integer.valueOf(numView.getText().toString());
        }
        else {
            if(!StringUtils.isEmpty(edit_num.getText().toString()))
            count=Integer.valueOf(edit_num.getText().toString());
        }
        // With max 5, a count of 4 becomes 5, is shown and synced. A count of 5 shows a toast and
        // rewrites the text to 5 without a request.
        if(count < ((GoodsBean)mICartItem).getMaxNum()) {
            count += 1;
            if(numView!=null){
                numView.setText(String.valueOf(count));
            }
            else
            {
                edit_num.setText(String.valueOf(count));
            }
            LoadData(((GoodsBean)mICartItem).getGoods_id(),count);
        }
        else{
            Toasts.show("已达到最大购买数量");
            if(numView!=null){
            numView.setText(String.valueOf(((GoodsBean)mICartItem).getMaxNum()));
            }
            else {
                edit_num.setText(String.valueOf(((GoodsBean)mICartItem).getMaxNum()));
            }
        }
        // Only switches to the enabled colour; add never sets the minus control back to
        // text_line_color.
        if(count>1){
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_light_color));
        }


    }

    /**
     * Lowers the count by 1, but only while it is above both baseNum and 1. The count starts at
     * baseNum, so an empty dialog field reads as baseNum and is refused.
     */
    private void reduce(TextView numView, TextView tv_reduce, TextView tv_add,EditText edit_num,int baseNum){
        int count = baseNum;
        if(numView!=null){
            count = Integer.valueOf(numView.getText().toString());
        }
        else{
            if(!StringUtils.isEmpty(edit_num.getText().toString()))
            count=Integer.valueOf(edit_num.getText().toString());
        }
        // With baseNum 2, a count of 3 becomes 2 and is synced. A count of 2 lands in the outer
        // else: a toast, the dialog field reset to 2, no request.
        if(count>baseNum){
        // This branch fails only when baseNum is 0 or less and the count is 1 or less, so counts
        // never go below 1.
        if(count>1){
            count -= 1;
            if(numView!=null){
                numView.setText(String.valueOf(count));
            }
            else{
                edit_num.setText(String.valueOf(count));
            }
            LoadData(((GoodsBean)mICartItem).getGoods_id(),count);
        }
        else{
            Toasts.show("不能再减了");
            if(edit_num!=null&&StringUtils.isEmpty(edit_num.getText().toString())) {
                edit_num.setText("1");
            }
        }
        }else {
            Toasts.show("不能再减了");
            if(edit_num!=null) {
                edit_num.setText(""+baseNum);
            }
        }
        // Colours from the resulting count. With baseNum 2, stepping 3 to 2 already gives
        // text_line_color, because 2 cannot be reduced again.
        if(count>baseNum&&count>1) {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_light_color));
        }else {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_line_color));
                }

    }
}
