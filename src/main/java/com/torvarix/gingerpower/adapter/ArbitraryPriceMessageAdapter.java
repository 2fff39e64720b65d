/*
 * Binds a price-negotiation message thread. A message with admin_id "0" is the user's own and
 * shows avatar, "我", time and text; any other message comes from the service side and shows time
 * and text. Each side shows its attached image URLs in a non-scrolling grid through
 * KefuImgAdapter, with at most two thumbnails plus a more icon when there are three or more.
 * Tapping a thumbnail or the more icon opens ImageBrowserActivity with the full URL list and a
 * start position. The two URL list fields are shared by all rows and are rebuilt from the item's
 * own images on every bind and every click.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.ArbitrayPriceMessage;
import com.torvarix.gingerpower.ui.activity.store.train.ImageBrowserActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArbitraryPriceMessageAdapter extends BaseQuickAdapter<ArbitrayPriceMessage, BaseViewHolder> {
    /**
     * Shared by every row, so any later bind replaces its contents; the click handlers rebuild it
     * from their own item before use.
     */
    List<String> imgs01 = new ArrayList<>();
    List<String> imgs02 = new ArrayList<>();
    private Context mContext;

    public ArbitraryPriceMessageAdapter(int layoutResId, @Nullable List<ArbitrayPriceMessage> data) {
        super(layoutResId, data);
    }

    public ArbitraryPriceMessageAdapter(int layoutResId, @Nullable List<ArbitrayPriceMessage> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArbitrayPriceMessage item) {
        GridViewNoScroll mGridView01 = helper.itemView.findViewById(R.id.mGridView01);
        GridViewNoScroll mGridView02 = helper.itemView.findViewById(R.id.mGridView02);

        ImageView mIv_more = helper.itemView.findViewById(R.id.iv_more);
        ImageView mIv_more02 = helper.itemView.findViewById(R.id.iv_more02);
        RelativeLayout ll_me = helper.itemView.findViewById(R.id.ll_me);

        LinearLayout ll_kefu = helper.itemView.findViewById(R.id.ll_kefu);
        CircleImageView iv_me_icon = helper.itemView.findViewById(R.id.iv_me_icon);
        TextView tv_nickname = helper.itemView.findViewById(R.id.tv_nickname);
        TextView tv_time = helper.itemView.findViewById(R.id.tv_time);
        TextView tv_time_kefu = helper.itemView.findViewById(R.id.tv_time_kefu);
        TextView tv_content = helper.itemView.findViewById(R.id.tv_content);
        TextView tv_content_kefu = helper.itemView.findViewById(R.id.tv_content_kefu);
        // admin_id "0" marks the user's own message; any other value is treated as a service-side
        // message.
        if (item.getAdmin_id().equals("0")) {//我的消息
            ll_me.setVisibility(View.VISIBLE);
            ll_kefu.setVisibility(View.GONE);
            Glide.with(mContext).load(item.getHeadimgurl()).into(iv_me_icon);
            tv_nickname.setText("我");
            tv_time.setText(item.getCtime());
            tv_content.setText(item.getDescription());
            imgs01.clear();
            // A fresh list is made after clearing, so grid adapters and intents built from an
            // earlier list keep their own contents.
            imgs01 = new ArrayList<>();
            /*
             * 采购人
             * */
            for (int i = 0; i < item.getImgs().length; i++) {
                imgs01.add(item.getImgs()[i].getUrl());
            }
            // Rebuilds the URL list from this row's item at click time, because binding other rows
            // may have replaced the shared field in the meantime.
            mGridView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imgs01.clear();
                    imgs01 = new ArrayList<>();
                    for (int i = 0; i < item.getImgs().length; i++) {
                        imgs01.add(item.getImgs()[i].getUrl());
                    }
                    Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("arr_url", (ArrayList<String>) imgs01);
                    mContext.startActivity(intent);
                }
            });

            // Example with 5 URLs: the grid shows URLs 0 and 1, and the more icon becomes visible
            // to reach the other 3.
            if (imgs01.size() >= 3) {
                mIv_more02.setVisibility(View.VISIBLE);
                List<String> shownImgs = new ArrayList<>();
                shownImgs.add(imgs01.get(0));
                shownImgs.add(imgs01.get(1));
                mGridView02.setAdapter(new KefuImgAdapter(shownImgs, mContext));
            } else {
                mIv_more02.setVisibility(View.GONE);
                // The grid gets a copy, so later clearing of the shared field does not change what
                // this grid shows.
                mGridView02.setAdapter(new KefuImgAdapter(new ArrayList<>(imgs01), mContext));
            }
            mIv_more02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // StringUtils.isFastClick() drops a repeated tap so that the browser is not
                    // opened twice.
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    imgs01.clear();
                    imgs01 = new ArrayList<>();
                    for (int i = 0; i < item.getImgs().length; i++) {
                        imgs01.add(item.getImgs()[i].getUrl());
                    }
                    Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                    // Start position 2 is the first image not shown in the grid, since the grid
                    // holds only indexes 0 and 1.
                    intent.putExtra("position", 2);
                    intent.putStringArrayListExtra("arr_url", (ArrayList<String>) imgs01);
                    mContext.startActivity(intent);
                }
            });

        } else {//客服消息
            ll_me.setVisibility(View.GONE);
            ll_kefu.setVisibility(View.VISIBLE);
            tv_content_kefu.setText(item.getDescription());
            tv_time_kefu.setText(item.getCtime());

            // Reset for each service-side bind so that images from other messages never mix into
            // this row.
            imgs02.clear();
            imgs02 = new ArrayList<>();

            for (int i = 0; i < item.getImgs().length; i++) {
                imgs02.add(item.getImgs()[i].getUrl());
            }
            // Same cap as the user's side: three or more images show the first two plus the more
            // icon; two or fewer are all shown and the icon is hidden.
            if (imgs02.size() >= 3) {
                mIv_more.setVisibility(View.VISIBLE);
                List<String> shownImgs = new ArrayList<>();
                shownImgs.add(imgs02.get(0));
                shownImgs.add(imgs02.get(1));
                mGridView01.setAdapter(new KefuImgAdapter(shownImgs, mContext));
            } else {
                mIv_more.setVisibility(View.GONE);
                mGridView01.setAdapter(new KefuImgAdapter(new ArrayList<>(imgs02), mContext));
            }

            // The position from the grid tap indexes straight into the full URL list, because the
            // grid shows the list's first entries in order.
            mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imgs02.clear();
                    imgs02 = new ArrayList<>();
                    for (int i = 0; i < item.getImgs().length; i++) {
                        imgs02.add(item.getImgs()[i].getUrl());
                    }
                    Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("arr_url", (ArrayList<String>) imgs02);
                    mContext.startActivity(intent);
                }
            });

            // Opens the browser at index 2, the first image the two-thumbnail grid leaves out.
            mIv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    imgs02.clear();
                    imgs02 = new ArrayList<>();
                    for (int i = 0; i < item.getImgs().length; i++) {
                        imgs02.add(item.getImgs()[i].getUrl());
                    }
                    Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                    intent.putExtra("position", 2);
                    intent.putStringArrayListExtra("arr_url", (ArrayList<String>) imgs02);
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
