/*
 * Supplies one section of a sectioned order list for a join-record entry: a header with status,
 * brand and avatars, one goods row per JoinRecordBean, a footer with totals, a countdown and
 * action buttons, and an empty view. The constructor stores the display values and turns the
 * seconds left into an elapsedRealtime deadline. Each bind method reads those fields and sets
 * click handlers that open order details, the coupon screen or a share dialog. Each onBind cast
 * relies on the matching get*ViewHolder having built that holder type.
 */
package com.torvarix.gingerpower.adapter.joinholder;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.iwgang.countdownview.MyCountdownView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.EmptyViewHolder;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.model.ShareData;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.mine.MyNewCouponActivity;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class JoinRecordSection extends Section {
    private Context mContext;
    /**
     * Goods rows, one per bean. This list must be non-null, because getContentItemsTotal reads its
     * size.
     */
    private List<JoinRecordBean> mList;
    private String order_status;
    private String brand_name;
    private String num;
    private double price;
    private String order_id;
    /**
     * Only the exact string "1" shows the matching footer button. Any other value hides it, and a
     * null value makes the equals call throw.
     */
    private String show_red,show_share;
    /**
     * 0 hides the countdown and share button in the footer, and only 1 shows the header avatars.
     * Any non-zero value shows the countdown row while time remains.
     */
    private int type;
    private ShareData shareData;
    private long endTime;//拼团结束时间, as elapsedRealtime ms; 0 when there is none
    /**
     * Avatar image URLs. The header shows them only when type is 1.
     */
    private List<String> mList_avatar;
    /**
     * Sets only the context; mList and the display strings stay null, so getContentItemsTotal and
     * the footer binding need the full constructor.
     */
    public JoinRecordSection(Context mContext) {
        // Both constructors register the same four layouts: goods row, header, footer and empty
        // view.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_join_record_good)
                .headerResourceId(R.layout.item_join_record_head)
                .footerResourceId(R.layout.item_join_record_foot)
                .emptyResourceId(R.layout.empty_view).build());
        this.mContext = mContext;
    }

    public JoinRecordSection(Context mContext, List<JoinRecordBean> mList, String order_status, String brand_name, String show_red,String show_share, String num, double price, String order_id, int type, ShareData shareData,long endTime,List<String> avatarList) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_join_record_good)
                .headerResourceId(R.layout.item_join_record_head)
                .footerResourceId(R.layout.item_join_record_foot)
                .emptyResourceId(R.layout.empty_view).build());
        this.mContext = mContext;
        this.mList = mList;
        this.order_status = order_status;
        this.brand_name = brand_name;
        this.show_red = show_red;
        this.show_share = show_share;
        this.num = num;
        this.price = price;
        this.order_id = order_id;
        this.type = type;
        this.shareData = shareData;
        // endTime comes as the seconds left; the moment it ends is kept, so each bind counts
        // only the time still left.
        this.endTime = endTime > 0 ? SystemClock.elapsedRealtime() + endTime * 1000 : 0;
        this.mList_avatar = avatarList;
    }

    @Override
    public int getContentItemsTotal() {
        // The row count equals the bean list size, so each position given to onBindItemViewHolder
        // indexes mList directly.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new JoinRecordGoodItem(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because getItemViewHolder wraps every item view in a JoinRecordGoodItem.
        JoinRecordGoodItem mHolder = (JoinRecordGoodItem) holder;
        mHolder.tv_title.setText(mList.get(position).getGoods_name());
        mHolder.tv_sku.setText(mList.get(position).getSku_str());
        mHolder.tv_price.setText(mContext.getString(R.string.rmb_X, mList.get(position).getUnit_price()));
        // The quantity is prefixed with "X"; for example, a number of 3 shows as X3.
        mHolder.tv_num.setText("X" + mList.get(position).getNumber());
        Glide.with(mContext).load(mList.get(position).getPic()).into(mHolder.img);
        // Each bind replaces the previous listener, so a recycled row opens the order of the item
        // bound at this position.
        mHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,OrderDetailsActivity.class);
                // Uses the item's own order id, not the section-level order_id that the footer
                // passes.
                intent.putExtra("order_id",mList.get(position).getOrder_id());
                mContext.startActivity(intent);
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new JoinRecordHeadItem(view);
    }

    /**
     * Status, brand and avatars are rebound on every bind; avatars show only with type 1 and a
     * non-empty list.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        JoinRecordHeadItem mHolder = (JoinRecordHeadItem) holder;
        mHolder.tv_status.setText(order_status);
        mHolder.tv_title.setText(brand_name);
        // Clearing first stops avatars from piling up when the same header holder is bound again.
        mHolder.ll_avatar.removeAllViews();
        // A type other than 1, a null list or an empty list leaves the avatar container empty.
        if (type==1&&mList_avatar!=null)
        {
            if (mList_avatar.size()>0)
            {
                for (int i = 0;i<mList_avatar.size();i++)
                {
                    // Each avatar gets its own view_avatar layout, and its img_avatar is looked up
                    // inside that view, not the header's own img_avatar.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_avatar,null);
                    CircleImageView circleImageView = view.findViewById(R.id.img_avatar);
                    Glide.with(mContext).load(mList_avatar.get(i)).into(circleImageView);
                    mHolder.ll_avatar.addView(view);
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new JoinRecordFootItem(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        final JoinRecordFootItem mHolder= (JoinRecordFootItem) holder;
        // The text joins the num string with the price formatted through rmb_X.
        mHolder.tv_num.setText("共"+num+"件商品  合计:"+mContext.getResources().getString(R.string.rmb_X,price));
        mHolder.tv_details.setOnClickListener(new View.OnClickListener() { //查看订单详情
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                mContext.startActivity(intent);
            }
        });
        // The show_share check below runs after this block and sets tv_share again, so it decides
        // the final share visibility for every type.
        if (type==0){
            mHolder.ll_count.setVisibility(View.GONE);
            mHolder.tv_share.setVisibility(View.GONE);
        }else{
            mHolder.tv_share.setVisibility(View.VISIBLE);
            // Example: a section built with 90 seconds at elapsedRealtime 10,000 ms stores endTime
            // 100,000. A bind at 40,000 ms gives remainTime 60,000 ms, and any bind at or after
            // 100,000 hides the countdown row.
            long remainTime = endTime - SystemClock.elapsedRealtime();
            if (remainTime>0)
            {
                mHolder.ll_count.setVisibility(View.VISIBLE);
                // Starts from the time left until endTime, however long ago the section was made.
                mHolder.mCountDownTimerView.start(remainTime);
                // On expiry the row hides itself without a rebind. A later rebind also finds
                // remainTime not positive and keeps the row hidden.
                mHolder.mCountDownTimerView.setOnCountdownEndListener(new MyCountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(MyCountdownView cv) {
                        mHolder.mCountDownTimerView.stop();
                        mHolder.mCountDownTimerView.allShowZero();
                        mHolder.ll_count.setVisibility(View.GONE);
                    }
                });
            }else{
                // Covers both an expired deadline and an endTime of 0, since 0 minus the current
                // elapsedRealtime is not positive.
                mHolder.ll_count.setVisibility(View.GONE);
            }
        }
        if (show_red.equals("1"))
        {
            mHolder.tv_red.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_red.setVisibility(View.GONE);
        }

        // This is the last write to tv_share, so it overrides the type-based visibility set above.
        if (show_share.equals("1"))
        {
            mHolder.tv_share.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_share.setVisibility(View.GONE);
        }
        mHolder.tv_red.setOnClickListener(new View.OnClickListener() {//查看我的拼团红包
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyNewCouponActivity.class);
                intent.putExtra("position", 4);
                mContext.startActivity(intent);
            }
        });
        mHolder.tv_share.setOnClickListener(new View.OnClickListener() { //分享
            @Override
            public void onClick(View view) {
                // A new dialog is built on each click from shareData, so shareData must be
                // non-null whenever the share button can be tapped.
                final ShareDialog shareDialog = new ShareDialog(mContext);
                shareDialog.setTitle(shareData.getTitle());
                shareDialog.setContent(shareData.getDesc());
                shareDialog.setImg_url(shareData.getImgUrlStr());
                shareDialog.setLink_Str(shareData.getWebpageUrl());
                shareDialog.show(Gravity.BOTTOM);
            }
        });
    }

    @Override
    public void onViewsAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewsAttachedToWindow(holder);

    }

    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindEmptyViewHolder(holder);
        // Fills the shared empty layout with order-specific text and image.
        EmptyViewHolder mHolder = (EmptyViewHolder) holder;
        mHolder.tv_empty.setText(mContext.getResources().getString(R.string.empty_order_txt));
        mHolder.img_empty.setBackgroundResource(R.drawable.ic_empty_order);
    }
}
