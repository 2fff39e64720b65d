/*
 * Binds each Shopmodule tile with its title and icon, plus a numeric badge whose count comes from
 * a different getter depending on the item's type.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Shopmodule;

import java.util.List;

public class StoreAdapter extends BaseQuickAdapter<Shopmodule, BaseViewHolder> {
    public StoreAdapter(int layoutResId, @Nullable List<Shopmodule> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Shopmodule item) {
        // Despite its name this is the R.id.tv_status view, used as the count badge.
        TextView tv_num=helper.itemView.findViewById(R.id.tv_status);
        helper.setText(R.id.tv_title, item.getText());
        helper.setImageDrawable(R.id.img_tag, item.getDrawable());
        // A null or empty type, or any type other than mybranch, orderdeal or warehouse, hides the
        // badge; INVISIBLE keeps its layout space.
        if (null!=item.getType()&&!item.getType().equals("")){
            if(item.getType().equals("mybranch")){
                // Example: unAcceptNum 3 shows "3", while 0 or a negative count hides the badge.
                // Appending "" hands setText a String, so the number is shown as text.
                if(item.getUnAcceptNum()>0){
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText(item.getUnAcceptNum()+"");
                }else {
                    tv_num.setVisibility(View.INVISIBLE);
                }
            }else if(item.getType().equals("orderdeal")){
                if(item.getExamineOrderNum()>0){
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText(item.getExamineOrderNum()+"");
                }else {
                    tv_num.setVisibility(View.INVISIBLE);
                }
            }else if(item.getType().equals("warehouse")){
                if(item.getSelf_order_numbers()>0){
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText(item.getSelf_order_numbers()+"");
                }else {
                    tv_num.setVisibility(View.INVISIBLE);
                }
            }else {
                tv_num.setVisibility(View.INVISIBLE);
            }
        }else {
            tv_num.setVisibility(View.INVISIBLE);
        }

    }
}
