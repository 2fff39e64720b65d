/*
 * Binds a list of live-broadcast items into one section of a sectioned RecyclerView, with an
 * optional header that opens the full category list and a footer with no content of its own. For
 * each row, onBindItemViewHolder fills the text and cover and picks which of three action buttons
 * to show from the item's liveStatus. It also wires click handlers that open a web detail page or
 * a payment screen, send a subscribe request or start the player. Playback goes through startPlay,
 * which finds the room in the list fetched by TCVideoListMgr and hands the match to startLivePlay.
 * Every step shares mContext, which must be an Activity because binding casts it.
 */
package com.torvarix.gingerpower.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.ui.activity.store.live.LiveAllListActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LivePayActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LiveWebViewActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoInfo;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoListMgr;
import com.tencent.qcloud.xiaozhibo.playback.TCPlaybackActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class LiveSection extends Section {

    /**
     * Starts every Intent and loads resources. onBindItemViewHolder casts it to Activity, so a
     * non-Activity Context throws ClassCastException on the first bind.
     */
    private Context mContext;
    private List<LiveBroadGoodsModel> mList;
    /**
     * Header text and the title extra sent to LiveAllListActivity. It stays null when the
     * two-argument constructor is used, as does cate_id.
     */
    private String title;
    private String cate_id;
    private int size;
    private int index;

    /**
     * Registers item, header and footer layouts, so the section draws a header and a footer around
     * its rows.
     */
    public LiveSection(Context context, List<LiveBroadGoodsModel> list, String title, String cate_id, int size, int index) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_live_broadcast_list)
                .headerResourceId(R.layout.item_live_broadcast_head)
                .footerResourceId(R.layout.item_live_broadcast_foot)
                .build());
        this.mContext = context;
        this.mList = list;
        this.title = title;
        this.cate_id = cate_id;
        this.size = size;
        this.index = index;
    }

    /**
     * Registers only the item layout, so no header or footer is drawn. title, cate_id, size and
     * index keep their defaults.
     */
    public LiveSection(Context context, List<LiveBroadGoodsModel> list) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_live_broadcast_list)
                .build());
        this.mContext = context;
        this.mList = list;
    }


    @Override
    public int getContentItemsTotal() {
        // The row count reads mList directly, so the list must be non-null, and later changes show
        // only after the adapter is notified.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new LiveHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LiveHolder mHolder = (LiveHolder) holder;
        mHolder.tv_title.setText(mList.get(position).getName());
        mHolder.tv_content.setText(mList.get(position).getSubtitle());
        mHolder.tv_status.setText(mList.get(position).getBegintime_str());
        // Glide is asked to load only while the activity is alive, since Glide.with on a destroyed
        // activity throws.
        if (!isDestory((Activity) mContext))
            Glide.with(mContext).load(mList.get(position).getCover()).into(mHolder.img);
        mHolder.tv_status.setText(mList.get(position).getLiving_status());
        String price = mList.get(position).getPrice();
        // An empty price leaves tv_price as it was. Otherwise the price must parse as a number:
        // "12.5" shows "¥12.5", while "0" or "-5" shows "免费" (free). A non-numeric price throws
        // NumberFormatException.
        if (!StringUtils.isEmpty(price)) {
            if (Double.valueOf(price) > 0) {
                mHolder.tv_price.setText("\u00a5" + mList.get(position).getPrice());
            } else {
                mHolder.tv_price.setText("免费");
            }
        }
        // These values are read once per bind and captured by the listeners below. They are
        // compared with equals, so a null value throws when the listener that reads it fires.
        final String isLiving = mList.get(position).getIsLiving();
        final String needpay = mList.get(position).getNeedpay();
        final String is_paid = mList.get(position).getIs_paid();
        mList.get(position).getSubscribed();
        final String live_status = mList.get(position).getLiveStatus();
        // liveStatus must be non-null. Each branch sets the visibility of tv_in_live, tv_pay_live
        // and tv_yuyue_live itself because holders are recycled. A status that matches none of the
        // six strings leaves those views as the holder's previous binding set them.
        if (live_status.equals("in_show_room")) {
            //直播中可播放
            mHolder.tv_in_live.setVisibility(View.VISIBLE);
            mHolder.tv_in_live.setBackgroundResource(R.drawable.common_btn_solid_green_sp);
            mHolder.tv_in_live.setTextColor(mContext.getResources().getColor(R.color.color_white));
            mHolder.tv_pay_live.setVisibility(View.GONE);
            mHolder.tv_yuyue_live.setVisibility(View.GONE);
            mHolder.img_status.setBackgroundResource(R.drawable.circle_green_living);
        } else if (live_status.equals("show_break")) {
            //闲时开放播放
            mHolder.tv_pay_live.setVisibility(View.GONE);
            mHolder.tv_yuyue_live.setVisibility(View.GONE);
            mHolder.tv_in_live.setVisibility(View.VISIBLE);
            mHolder.tv_in_live.setBackgroundResource(R.drawable.common_btn_solid_gray_sp);
            mHolder.tv_in_live.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.img_status.setBackgroundResource(R.drawable.circle_gray_lived);
        } else if (live_status.equals("can_subscribe")) {
            //预约
            mHolder.tv_yuyue_live.setVisibility(View.VISIBLE);
            // "预约" (subscribe) label. Tapping it sends YuYueLive unless the item needs payment and
            // is unpaid.
            mHolder.tv_yuyue_live.setText("预约");
            mHolder.tv_pay_live.setVisibility(View.GONE);
            mHolder.tv_in_live.setVisibility(View.GONE);
            mHolder.tv_yuyue_live.setBackgroundResource(R.drawable.common_btn_frame_green_sp);
            // For items that have not started, the formatted start time replaces the living-status
            // text set earlier.
            mHolder.tv_status.setText(mList.get(position).getBegintime_str_formate());
            mHolder.img_status.setBackgroundResource(R.drawable.ic_live_clock);
        } else if (live_status.equals("subscribed")) {
            //已预约
            mHolder.tv_yuyue_live.setVisibility(View.VISIBLE);
            mHolder.tv_yuyue_live.setText("已预约");
            mHolder.tv_status.setText(mList.get(position).getBegintime_str_formate());
            mHolder.img_status.setBackgroundResource(R.drawable.ic_live_clock);
            mHolder.tv_in_live.setVisibility(View.GONE);
            mHolder.tv_pay_live.setVisibility(View.GONE);
            mHolder.tv_yuyue_live.setBackgroundResource(R.drawable.common_btn_frame_green_sp);
        } else if (live_status.equals("notstartlive_pay")) {
            mHolder.tv_yuyue_live.setVisibility(View.GONE);
            mHolder.tv_in_live.setVisibility(View.GONE);
            mHolder.tv_pay_live.setVisibility(View.VISIBLE);
            mHolder.tv_pay_live.setText("付费");
            mHolder.tv_status.setText(mList.get(position).getBegintime_str_formate());
            mHolder.img_status.setBackgroundResource(R.drawable.ic_live_clock);
            mHolder.tv_pay_live.setBackgroundResource(R.drawable.common_btn_frame_green_sp);
            // Copies tv_yuyue_live's colour list, so the framed pay button matches the framed
            // subscribe style while tv_yuyue_live is hidden.
            mHolder.tv_pay_live.setTextColor(mHolder.tv_yuyue_live.getTextColors());
        } else if (live_status.equals("startlive_pay")) {
            //直播中-付费
            mHolder.tv_yuyue_live.setVisibility(View.GONE);
            mHolder.tv_in_live.setVisibility(View.GONE);
            mHolder.tv_pay_live.setVisibility(View.VISIBLE);
            mHolder.tv_pay_live.setText("付费");
            mHolder.tv_pay_live.setTextColor(mContext.getResources().getColor(R.color.color_white));
            mHolder.tv_pay_live.setBackgroundResource(R.drawable.common_btn_solid_green_sp);
            // isLiving "1" picks the green live dot and any other value picks the gray one.
            // isLiving must be non-null here.
            if (isLiving.equals("1")) {
                //当前正在直播
                mHolder.img_status.setBackgroundResource(R.drawable.circle_green_living);
            } else {
                mHolder.img_status.setBackgroundResource(R.drawable.circle_gray_lived);
            }
        }
        mList.get(position).getStart_live();
        // The pay button does nothing unless needpay is "1". Then it opens the detail page with
        // type 3 and the price.
        mHolder.tv_pay_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early whenever isFastClick reports true, as every click handler in this
                // section does before starting an activity or request.
                if (StringUtils.isFastClick()) return;
                if (!needpay.equals("1")) return;
                Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                intent.putExtra("URL", mList.get(position).getIndexLive_pay_detail_url());
                intent.putExtra("TITLE", mList.get(position).getIndexLive_pay_detail_title());
                intent.putExtra("live_id", mList.get(position).getId());
                intent.putExtra("price", mList.get(position).getPrice());
                intent.putExtra("type", 3);
                intent.putExtra("shareData", mList.get(position).getShareData());
                mContext.startActivity(intent);
            }
        });
        mHolder.tv_yuyue_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastClick()) return;
                // Order matters here. A paid item with is_paid "0" goes to LivePayActivity before
                // the subscribed check, so even a subscribed but unpaid item opens payment. A
                // subscribed item opens the detail page, and anything else sends the subscribe
                // request.
                if (needpay.equals("1") && is_paid.equals("0")) {
                    Intent intent = new Intent(mContext, LivePayActivity.class);
                    intent.putExtra("live_id", mList.get(position).getId());
                    mContext.startActivity(intent);
                } else if (live_status.equals("subscribed")) {
                    Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                    intent.putExtra("URL", mList.get(position).getIndexLive_pay_detail_url());
                    intent.putExtra("TITLE", mList.get(position).getIndexLive_pay_detail_title());
                    intent.putExtra("live_id", mList.get(position).getId());
                    intent.putExtra("is_paid", mList.get(position).getIs_paid());
                    intent.putExtra("shareData", mList.get(position).getShareData());
                    mContext.startActivity(intent);
                } else {
                    //预约
                    YuYueLive(mList.get(position).getId(), mHolder.tv_yuyue_live);
                }

            }
        });
        //整个点击事件的跳转
        mHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) return;
                // A tap anywhere on the row opens the detail page, whatever the status, with
                // is_paid and price attached.
                Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                intent.putExtra("URL", mList.get(position).getIndexLive_pay_detail_url());
                intent.putExtra("TITLE", mList.get(position).getIndexLive_pay_detail_title());
                intent.putExtra("live_id", mList.get(position).getId());
                intent.putExtra("is_paid", mList.get(position).getIs_paid());
                intent.putExtra("price", mList.get(position).getPrice());
                intent.putExtra("shareData", mList.get(position).getShareData());
                mContext.startActivity(intent);
            }
        });

        //立即观看
        mHolder.tv_in_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) return;
                //正在直播的都可以播放，并且是当前正在直播的
                if (mList.get(position).getStart_live().equals("1") && mList.get(position).getIsLiving().equals("1")) {
                    startPlay(mList.get(position).getIm_room_suffix(), mList.get(position).getPlay_url(),mList.get(position).getId());
                    study("live", mList.get(position).getId(), mList.get(position).getStudy());
                } else {
                    Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                    intent.putExtra("URL", mList.get(position).getIndexLive_pay_detail_url());
                    intent.putExtra("TITLE",  mList.get(position).getIndexLive_pay_detail_title());
                    intent.putExtra("live_id", mList.get(position).getId());
                    intent.putExtra("price", mList.get(position).getPrice());
                    intent.putExtra("shareData", mList.get(position).getShareData());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts live_id to Live/subscribeLive. An empty reply does nothing. Only the TextView changes,
     * not the item in mList, so a later rebind shows the list's own liveStatus again.
     */
    private void YuYueLive(String live_id, final TextView tv_yuyue_live) {
        OkHttpUtils.post("Live/subscribeLive").params("live_id", live_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    ResultBean bean = Gsons.Builder().fromJson(s, ResultBean.class);
                    // Status "1" changes the label to "已预约" (subscribed). Any other status shows
                    // the server's msg as a toast.
                    if (bean.getStatus().equals("1")) {
                        tv_yuyue_live.setText("已预约");
                    } else {
                        Toasts.show(bean.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new LiveHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        LiveHeadHolder headHolder = (LiveHeadHolder) holder;
        // The header shows title, and its details link opens LiveAllListActivity for this
        // section's cate_id and title.
        headHolder.tv_title.setText(title);
        headHolder.tv_see_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) return;
                //直播更多
                Intent intent = new Intent(mContext, LiveAllListActivity.class);
                intent.putExtra("cate_id", cate_id);
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new LiveFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        LiveFootHolder footHolder = (LiveFootHolder) holder;
    }

    /**
     * Stores url in shared preferences under "mixedPlayUrl" before the asynchronous fetch. The
     * lookup runs in the listener, after the fetch.
     */
    public void startPlay(String im_room_suffix, String url,String liveID) {
        JlApplication.getInstance().saveSharedPreferences("mixedPlayUrl", url);
        TCVideoListMgr.getInstance().fetchLiveList(mContext, new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int retCode, ArrayList<TCVideoInfo> list, boolean finished) {
                L.e("URL", list.toString());
                for (int i = 0; i < list.size(); i++) {
                    // Starts the first entry whose groupId equals im_room_suffix and stops there.
                    // If nothing matches, no screen opens.
                    if (list.get(i).groupId.equals(im_room_suffix)) {
                        startLivePlay(list.get(i),liveID);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Live entries open TCAudienceActivity with playUrl, and others open TCPlaybackActivity. The
     * remaining extras are copied from info, plus the app's own liveID.
     */
    public void startLivePlay(TCVideoInfo info, String liveID) {
        Intent intent = null;
        if (info.livePlay) {
            intent = new Intent(mContext, TCAudienceActivity.class);
            intent.putExtra("play_url", info.playUrl);
        } else {
            intent = new Intent(mContext, TCPlaybackActivity.class);
            // For playback, hlsPlayUrl is preferred and playUrl is used only when hlsPlayUrl is
            // empty or null.
            intent.putExtra("play_url", TextUtils.isEmpty(info.hlsPlayUrl) ? info.playUrl : info.hlsPlayUrl);
        }
        intent.putExtra("pusher_id", info.userId != null ? info.userId : "");
        // A null userId or fileId becomes "", and an empty nickname falls back to userId.
        intent.putExtra("pusher_name", TextUtils.isEmpty(info.nickname) ? info.userId : info.nickname);
        intent.putExtra("pusher_avatar", info.avatar);
        intent.putExtra("heart_count", String.valueOf(info.likeCount));
        intent.putExtra("member_count", String.valueOf(info.viewerCount));
        intent.putExtra("group_id", info.groupId);
        intent.putExtra("play_type", info.livePlay);
        intent.putExtra("file_id", info.fileId != null ? info.fileId : "");
        intent.putExtra("cover_pic", info.frontCover);
        intent.putExtra("timestamp", info.createTime);
        intent.putExtra("room_title", info.title);
        intent.putExtra("liveID", liveID);
        mContext.startActivity(intent);
    }


    /**
     * Sends the request only when study is 0; any other value skips it. The response is ignored,
     * so a failure is silent.
     */
    private void study(String type, String id, int study) {
        if (study == 0) {
            //学习
            OkHttpUtils.post("Live/addLiveStudy/").params("id", id).params("type", type).execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                }
            });
        }
    }

    /**
     * Returns true when the activity is null, finishing or destroyed. isDestroyed exists only from
     * API 17 (JELLY_BEAN_MR1), so older devices rely on isFinishing alone.
     */
    public boolean isDestory(Activity activity) {
        return activity == null || activity.isFinishing()
                || (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed());
    }

}
