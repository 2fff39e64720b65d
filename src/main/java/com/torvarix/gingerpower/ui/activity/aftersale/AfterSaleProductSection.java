/*
 * Shows each goods entry of an after-sale order as a row with a quantity counter, and keeps the
 * chosen count for each goods id in a map keyed like "salenum[12]". The row count and row content
 * come from the order goods list in the model passed to the constructor. Binding reads any stored
 * count, defaulting to "0", and writes it straight back, so every row that has been bound has an
 * entry. The plus and minus buttons go through add and reduce, which hold the count between 0 and
 * the goods' ordered number and update the map. ShowDialog offers an editable count whose OK
 * button writes into the same map, which getMap and setMap expose.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.AfterSaleSubmitModel;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class AfterSaleProductSection extends StatelessSection{
    private Context mContext;
    private AfterSaleSubmitModel mData;
    /**
     * Key is "salenum[" + goods_id + "]" and the value is the count as text, e.g. "salenum[12]" ->
     * "2".
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * mData must hold data with a goods list, since the row count and every bind read through it.
     */
    public AfterSaleProductSection(Context context, AfterSaleSubmitModel mData){
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_after_sale_product)
                .build());
        this.mContext = context;
        this.mData=mData;

    }



    @Override
    public int getContentItemsTotal() {
        return mData.getData().getOrderGoodsList().size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new AfterSaleProductHolder(mContext,view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AfterSaleProductHolder mHolder = (AfterSaleProductHolder)holder;
        mHolder.tv_title.setText(mData.getData().getOrderGoodsList().get(position).getGoods_name());
        // For goods_id "12" the lookup key is "salenum[12]"; nothing is stored before that row is
        // first bound.
        String savedNum = map.get("salenum["+mData.getData().getOrderGoodsList().get(position).getGoods_id()+"]");
        mHolder.tv_num.setText(savedNum != null ? savedNum : "0");
        // The minus button is greyed while the count is "0" and uses the normal light colour
        // otherwise.
        mHolder.tv_reduce.setTextColor(mContext.getResources().getColor("0".equals(mHolder.tv_num.getText().toString()) ? R.color.text_line_color : R.color.text_light_color));
        mHolder.tv_sku.setText(mData.getData().getOrderGoodsList().get(position).getSku_str());
        Glide.with(mContext).load(mData.getData().getOrderGoodsList().get(position).getPic()).into(mHolder.img);
        // Writes the shown value back so rows the user never touches still appear in the map with
        // "0".
        map.put("salenum["+mData.getData().getOrderGoodsList().get(position).getGoods_id()+"]",mHolder.tv_num.getText().toString());

        // Holders are recycled, so the listeners are set again on each bind; the closures capture
        // this bind's position and holder.
        mHolder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper limit is the goods' ordered number, parsed from text with
                // Integer.valueOf.
                add(mHolder.tv_num,mHolder.tv_reduce,mHolder.tv_add,null,Integer.valueOf(mData.getData().getOrderGoodsList().get(position).getNumber()),mData.getData().getOrderGoodsList().get(position).getGoods_id());
            }
        });

        mHolder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduce(mHolder.tv_num,mHolder.tv_reduce,mHolder.tv_add,null,mData.getData().getOrderGoodsList().get(position).getGoods_id());
            }
        });

        // Replaces the holder's own listener, so tapping the count does nothing.
        mHolder.tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
    /**
     * Reads the current count from tv_num, or from edit_num when tv_num is null, then lowers it by
     * one and stores it under the goods key. Example: "1" becomes "0", the map gets "0" and the
     * minus button is greyed.
     */
    private void reduce(TextView tv_num,TextView tv_reduce,TextView tv_add,EditText edit_num,String goods_id) {
        int num = 0;
        if (tv_num!=null){
             num = Integer.valueOf(tv_num.getText().toString());
        }else {
             num = Integer.valueOf(edit_num.getText().toString());
        }
        if (num > 0) {
            num--;
            if (tv_num!=null){
                tv_num.setText(String.valueOf(num));
                map.put("salenum["+goods_id+"]",tv_num.getText().toString());
            }else{
                edit_num.setText(String.valueOf(num));
                map.put("salenum["+goods_id+"]",tv_num.getText().toString());
            }
        } else {
            // At zero the count is left unchanged and a toast says it can't go lower.
            Toasts.show("不能再减了");
        }

        if (num<=0){
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_line_color));
        }
    }
    /**
     * Reads the count the same way as reduce and raises it by one while it is below Number.
     * Example with Number 3: "2" becomes "3"; a further tap toasts that the maximum is reached and
     * keeps "3".
     */
    private void add(TextView tv_num,TextView tv_reduce,TextView tv_add,EditText edit_num,int Number,String goods_id) {
        int num = 0;
        if (tv_num!=null){
             num = Integer.valueOf(tv_num.getText().toString());
        }else {
             num = Integer.valueOf(edit_num.getText().toString());

        }
        if (num < Number) {
            num++;
            if (tv_num!=null){
                tv_num.setText(String.valueOf(num));
                map.put("salenum["+goods_id+"]",tv_num.getText().toString());
            }else{
                edit_num.setText(String.valueOf(num));
                map.put("salenum["+goods_id+"]",tv_num.getText().toString());
            }
        } else {
            Toasts.show("已达到最大数量");
            // Writing Number here also pulls an over-limit value back down, e.g. "5" with Number 3
            // becomes "3".
            if (tv_num!=null){
                tv_num.setText(String.valueOf(Number));
                map.put("salenum["+goods_id+"]",tv_num.getText().toString());
            }else{
                edit_num.setText(String.valueOf(Number));
                map.put("salenum["+goods_id+"]",tv_num.getText().toString());
            }
        }
        // Any positive count restores the minus button's normal colour.
        if (num>0){
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
        }
    }

    /**
     * Builds a dialog from dialog_shopcar_num with an edit box starting at Num. Its plus and minus
     * buttons call add and reduce with tv_num null so they act on the edit box; OK copies the edit
     * text into tv_num and the map, and Cancel only dismisses.
     */
    private void ShowDialog(final TextView tv_reduce_m, final TextView tv_num, int Num, final int Number, final String Goods_id) {
        final EditText edit_num;
        final TextView tv_add;
        final CommonDialog dialog = new CommonDialog(mContext);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_shopcar_num, null);

        edit_num = layout.findViewById(R.id.edit_num);
        edit_num.setText(String.valueOf(Num));


        edit_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the typed value within 1..Number: empty or below 1 becomes "1", above
                // Number becomes Number (e.g. "9" with Number 5 becomes "5"). The reset text fires
                // this watcher again but passes the checks, so it settles after one extra round.
                if (!StringUtils.isEmpty(edit_num.getText().toString())) {
                    if (Integer.parseInt(edit_num.getText().toString()) > Number) {
                        Toasts.show("最多只能" + Number + "件");
                        edit_num.setText(Number + "");
                    } else if (Integer.parseInt(edit_num.getText().toString()) < 1) {
                        Toasts.show("最少1件");
                        edit_num.setText("1");
                    }
                } else {
                    Toasts.show("最少1件");
                    edit_num.setText("1");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves the cursor to the end after each change, including the resets made above.
                edit_num.setSelection(edit_num.getText().length());
            }
        });

        tv_add = layout.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(null,tv_reduce_m, tv_add, edit_num, Number,Goods_id);
            }
        });
        TextView tv_reduce = layout.findViewById(R.id.tv_reduce);
        // The dialog's lowest allowed value is 1, so its minus button starts greyed at 1 or below.
        if (Num <= 1) {
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_line_color));
        } else {
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
        }
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduce(null,tv_reduce, tv_add, edit_num,Goods_id);
            }
        });

        dialog.setContentView(layout);
        dialog.setTitle("修改数量");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmed value is already within 1..Number because the watcher keeps it
                // there.
                tv_num.setText(edit_num.getText().toString());
                map.put("salenum["+Goods_id+"]",tv_num.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the live map, so later counter changes show up in what the caller holds.
     */
    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Replaces the map that binds read from, so counts stored in it appear on the next bind.
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
