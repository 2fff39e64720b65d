/*
 * Binds each arbitrary-price record row: its id, status text, the agent's name with mobile in
 * brackets, and a grid of barcode images built from each image's 480 URL. With four or more images
 * the grid shows only the first two, and a "more" icon opens the full list in ImageBrowserActivity
 * at position 0. With fewer images all of them are shown and the icon is hidden.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.ArbitraryList;
import com.torvarix.gingerpower.ui.activity.store.train.ImageBrowserActivity;
import com.torvarix.gingerpower.views.GridViewNoScroll;

import java.util.ArrayList;
import java.util.List;

public class ArbitraryPriceRecordAdapter extends BaseQuickAdapter<ArbitraryList, BaseViewHolder> {

    private Context mContext;
    List<String> imgs = new ArrayList<>();
    public ArbitraryPriceRecordAdapter(int layoutResId, @Nullable List<ArbitraryList> data) {
        super(layoutResId, data);
    }

    public ArbitraryPriceRecordAdapter(int layoutResId, @Nullable List<ArbitraryList> data,Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ArbitraryList item) {

        TextView tv_bianhao = holder.itemView.findViewById(R.id.tv_bianhao);
        TextView tv_status = holder.itemView.findViewById(R.id.tv_status);
        TextView tv_name_phone = holder.itemView.findViewById(R.id.tv_name_phone);
        GridViewNoScroll mGridView01 = holder.itemView.findViewById(R.id.mGridView01);
        ImageView iv_more = holder.itemView.findViewById(R.id.iv_more);
        tv_bianhao.setText(item.getId());
        tv_status.setText(item.getStatustr());
        //姓名 手机号
        tv_name_phone.setText(item.getAgentInfo().getName() + "("+item.getAgentInfo().getMobile()+")");
        //图片墙
        imgs = new ArrayList<>();
        for(int i=0;i<item.getBarcodeimgs().length;i++) {
            imgs.add(item.getBarcodeimgs()[i].getFix480_url());
        }

        // Example: five images show imgs[0] and imgs[1] plus the more icon, while three images
        // show all three with no icon. Both branches set the icon's visibility because a recycled
        // row keeps whatever the previous bind left.
        if(imgs.size()>=4){
            iv_more.setVisibility(View.VISIBLE);
            List<String> shownImgs = new ArrayList<>();
            shownImgs.add(imgs.get(0));
            shownImgs.add(imgs.get(1));
            mGridView01.setAdapter(new ImgAdapter(shownImgs, mContext));
        }else{
            iv_more.setVisibility(View.GONE);
            mGridView01.setAdapter(new ImgAdapter(imgs, mContext));
        }
        // each row keeps its own image list for the browser
        final List<String> itemImgs = imgs;
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                intent.putExtra("position", 0);
                // The cast holds because imgs is always built as an ArrayList above, and
                // putStringArrayListExtra requires an ArrayList.
                intent.putStringArrayListExtra("arr_url", (ArrayList<String>)itemImgs);
                mContext.startActivity(intent);
            }
        });

    }


}
