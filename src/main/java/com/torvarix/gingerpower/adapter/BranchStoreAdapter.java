/*
 * Binds branch-store member rows: name, level name, a circular avatar loaded through Glide, an
 * add-friend button and a chat icon. The index given at construction picks one of three display
 * modes (0, 1, 2), which decide which control shows, how it is colored and whether it reacts to
 * taps. Tapping add calls addFriend, which posts to the IM add-friend endpoint; on success it
 * marks the item as a friend, redraws the list and opens a chat. Tapping chat opens a peer-to-peer
 * session with the item's accid.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.BranchStoreModel;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class BranchStoreAdapter extends BaseQuickAdapter<BranchStoreModel.DataBean.ListBean,BaseViewHolder> {
    /**
     * Display mode, fixed for the adapter's lifetime and compared against 0, 1 and 2 in convert.
     */
    private int index;

    public BranchStoreAdapter(int layoutResId, @Nullable List<BranchStoreModel.DataBean.ListBean> data,int index) {
        super(layoutResId, data);
        this.index = index;
    }


    @Override
    protected void convert(BaseViewHolder helper, BranchStoreModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_level_name,item.getLevelname());
        CircleImageView imgAvatar =  helper.itemView.findViewById(R.id.img_avatar);
        Glide.with(mContext).load(item.getHeadimgurl()).apply(new GRequestOptions(1)).into(imgAvatar);
        // setOnClickListener turns clickable on, so it runs before the setClickable(false) calls
        // below, which must come afterwards to take effect.
        helper.convertView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend(item);
            }
        });

        TextView tvAdd = helper.convertView.findViewById(R.id.tv_add);
        ImageView ivChat = helper.convertView.findViewById(R.id.iv_chat);

        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NimUIKitImpl.startP2PSession(mContext, item.getAccid());
            }
        });
        L.e("index",index+"");

        // Mode 2 first checks that imsync is "1", and a null imsync counts as not synced. When
        // synced and can_be_friends is "1", a friend gets the green chat icon and a non-friend
        // gets an active add button; if can_be_friends is anything else, the green chat icon
        // shows. When not synced, can_be_friends "0" shows a gray chat icon that ignores taps, and
        // any other value shows a gray add button that ignores taps.
        if(index==2){
            if(item.getImsync()!=null&&item.getImsync().equals("1")){
                if(item.getCan_be_friends().equals("1")) {
                    if (item.getIs_friends().equals("1")){
                        ivChat.setImageResource(R.drawable.chat_green);
                        ivChat.setVisibility(View.VISIBLE);
                        tvAdd.setVisibility(View.GONE);
                        tvAdd.setBackground(mContext.getResources().getDrawable(R.drawable.common_btn_gray));
                        tvAdd.setTextColor(mContext.getResources().getColor(R.color.branch_no_add));
                    }else{
                        tvAdd.setTextColor(mContext.getResources().getColor(R.color.white_double));
                        tvAdd.setBackground(mContext.getResources().getDrawable(R.drawable.common_btn_sp777));
                        tvAdd.setVisibility(View.VISIBLE);
                        ivChat.setVisibility(View.GONE);
                    }

                }else {
                    ivChat.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.GONE);
                    ivChat.setImageResource(R.drawable.chat_green);
                }
            }else {
                if(item.getCan_be_friends().equals("0")){
                    tvAdd.setVisibility(View.GONE);
                    ivChat.setVisibility(View.VISIBLE);
                    ivChat.setClickable(false);
                    ivChat.setImageResource(R.drawable.chat_gray);
                    tvAdd.setTextColor(mContext.getResources().getColor(R.color.white_double));
                }else{
                    ivChat.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.VISIBLE);
                    tvAdd.setClickable(false);
                    tvAdd.setBackground(mContext.getResources().getDrawable(R.drawable.common_btn_gray));
                    tvAdd.setTextColor(mContext.getResources().getColor(R.color.branch_no_add));
                }
            }
        }else if(index==1) {
            if(item.getIs_friends().equals("1")){
                ivChat.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
            }else{
                if(item.getCan_be_friends().equals("0")){
                    tvAdd.setTextColor(mContext.getResources().getColor(R.color.branch_no_add));
                    tvAdd.setClickable(false);
                    tvAdd.setBackground(mContext.getResources().getDrawable(R.drawable.common_btn_gray));
                }else{
                    tvAdd.setTextColor(mContext.getResources().getColor(R.color.white_double));
                    tvAdd.setClickable(true);
                    tvAdd.setBackground(mContext.getResources().getDrawable(R.drawable.common_btn_sp777));
                }
                tvAdd.setVisibility(View.VISIBLE);
                ivChat.setVisibility(View.GONE);

            }
        }else if(index==0){
            ivChat.setVisibility(View.VISIBLE);
            if (item.getCan_be_talk() != null && item.getCan_be_talk().equals("1")) {
                ivChat.setImageResource(R.drawable.chat_green);
            } else {
                ivChat.setImageResource(R.drawable.chat_gray);
                ivChat.setClickable(false);
            }
        }

    }
    /**
     * Sends faccid set to the item's accid with an empty msg. isFastClick returns early on rapid
     * repeat taps, so one burst posts once. An empty response is ignored; otherwise the response
     * is parsed as ResultBean, and status "1" counts as success.
     */
    private void addFriend(BranchStoreModel.DataBean.ListBean item) {
        if (StringUtils.isFastClick()) return;
        HttpParams params = new HttpParams();
        params.put("faccid", item.getAccid());
        params.put("msg", "");
        OkHttpUtils.post("im/addFriends").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("IM_ADD_CREATE", s);
                if (!StringUtils.isEmpty(s)) {
                    ResultBean resultbean = Gsons.Builder().fromJson(s, ResultBean.class);
                    if (resultbean.getStatus().equals("1")) {
                        ToastUtils.show("添加成功");
                        // Setting is_friends to "1" and calling notifyDataSetChanged rebinds the
                        // row, so in modes 1 and 2 it now takes the friend branch and shows the
                        // chat icon. The chat then opens directly.
                        item.setIs_friends("1");
                        notifyDataSetChanged();
                        NimUIKitImpl.startP2PSession(mContext, item.getAccid());
                    } else {
                        ToastUtils.show(resultbean.getMsg());
                    }
                }

            }
        });
    }
}
