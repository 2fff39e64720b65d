/*
 * Caches the count text and every action button of an order footer, each found by id once, so
 * binding code can show, hide and set listeners on them without further lookups.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

public class OrderFootHolder extends RecyclerView.ViewHolder {
    public TextView tv_cancel,tv_pay,tv_buy,tv_see_logistics,tv_recive,tv_after_sale,tv_delete,tv_num;
    public TextView tv_see_details,tv_remind,tv_address_edit,tv_receipt;
    public OrderFootHolder(@NonNull View itemView) {
        super(itemView);
        // All twelve ids must exist in the inflated layout, since findViewById returns null for a
        // missing id and later use of that field would throw.
        tv_cancel= itemView.findViewById(R.id.tv_cancel);
        tv_pay= itemView.findViewById(R.id.tv_pay);
        tv_buy= itemView.findViewById(R.id.tv_buy);
        tv_see_logistics= itemView.findViewById(R.id.tv_see_logistics);
        tv_recive= itemView.findViewById(R.id.tv_recive);
        tv_after_sale= itemView.findViewById(R.id.tv_after_sale);
        tv_delete= itemView.findViewById(R.id.tv_delete);
        tv_num= itemView.findViewById(R.id.tv_num);
        tv_see_details= itemView.findViewById(R.id.tv_see_details);
        tv_remind= itemView.findViewById(R.id.tv_remind);
        tv_address_edit= itemView.findViewById(R.id.tv_address_edit);
        tv_receipt= itemView.findViewById(R.id.tv_receipt);
    }
}
