/*
 * Binds each Material record to a recommendation card in a BaseQuickAdapter list: author name,
 * avatar and date, post text that starts half-shown until expanded, a like counter, copy, share
 * and download actions, an optional delete button, and a picture grid whose layout depends on the
 * thumbnail count. Per-card state that must survive rebinding, such as the expanded text and the
 * liked flag and count, is written into the Material item and redrawn through
 * notifyDataSetChanged, which runs convert again. Delete and like post to the server through
 * OkHttpUtils and change the list or item only when the parsed reply has status 1. Download and
 * list refresh are passed to listeners the host sets, and picture taps go to openTransFereePic
 * with the original-size URL array.
 */
package com.torvarix.gingerpower.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.Material;
import com.torvarix.gingerpower.model.TResultMaterilZan;
import com.torvarix.gingerpower.ui.activity.materil.MaterilSharedActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ImageBrowserActivity;
import com.torvarix.gingerpower.utils.Check;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.TransFereeUtils;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Besides the two host callbacks and the delete-visibility flag, every value a card shows is read
 * from the bound item during convert, so a recycled row never keeps another item's text or click
 * targets.
 */
public class RecommendMaterilAdapter extends BaseQuickAdapter<Material, BaseViewHolder> {
    /**
     * 是否显示删除
     */
    boolean isShowdelete =false;

    /**
     * Holds the list handed to the constructor. The delete callback removes items from this list
     * before calling notifyDataSetChanged.
     */
    private List<Material> datas;

    /**
     * Only sets the flag that convert reads. Rows already on screen keep their old delete-icon
     * visibility until they are bound again, for example after the caller runs
     * notifyDataSetChanged.
     */
    public void setDelete(boolean delete) {
        isShowdelete = delete;
    }

    /**
     * The layout resource must contain every view id that convert looks up, including all six
     * picture containers and their image views, because convert touches each container on every
     * bind.
     */
    public RecommendMaterilAdapter(int layoutResId, List<Material> data) {
        super(layoutResId, data);
        this.datas = data;
    }

    /**
     * Runs for each visible row and again after any notifyDataSetChanged. It resets every
     * visibility and re-attaches every click listener each time, so each branch must set the state
     * of all views it controls and cannot rely on what a previous bind left behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, Material item) {
        // The author's name and avatar both come from the nested agent info of the item. The date
        // string is shown exactly as the item holds it.
        helper.setText(R.id.tv_name, item.getAgentinfo().getName());
        helper.setText(R.id.tv_date, item.getCtime());

        // These three views are changed directly rather than through the helper, because their
        // visibility and listeners depend on item state and are set in several branches below.
        TextView tv_content_more = helper.itemView.findViewById(R.id.tv_content_more);
        TextView tv_content_url = helper.itemView.findViewById(R.id.tv_content_url);
        ImageView iv_delete = helper.itemView.findViewById(R.id.iv_delete);

        // Both branches set the icon's visibility explicitly. A recycled row that showed the icon
        // earlier would otherwise keep showing it.
        if(isShowdelete){
            iv_delete.setVisibility(View.VISIBLE);
        }else{
            iv_delete.setVisibility(View.GONE);
        }

        // The listener captures this bind's item. The delete request, the list removal and the
        // refresh decision all use that item, not a position index.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when Check.isClickAllowed() returns true. The same guard is
                // used for the other card actions.
                if (!Check.isClickAllowed()) {
                    return;
                }
                // A new dialog is built on each tap, and its buttons close over this particular
                // dialog instance so that each can dismiss it.
                CommonDialog commonDialog =  new CommonDialog(mContext);
                commonDialog.setMessage("确定要删除吗？");
                // The button set through setNegativeButton is the one that performs the deletion;
                // the one set through setPositiveButton below only closes the dialog. The click
                // guard is checked again here, separate from the guard on the delete icon.
                commonDialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Check.isClickAllowed()) {
                            return;
                        }
                        // Without a network the request is skipped and a toast is shown, but the
                        // dialog is still dismissed further down in both cases.
                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                            // The server identifies the material only by its id. Nothing else
                            // about the item is sent.
                            PostRequest postRequest = OkHttpUtils.post("MateriaSquare/delMaterial")
                                    //material_id素材id
                                    .params("material_id", item.getId());
                            // The callback runs after the dialog has already been dismissed,
                            // because dismiss is called right after the request starts, not when
                            // the reply arrives.
                            StringCallback stringCallback  = new StringCallback() {
                                @Override
                                public void onResponse(boolean isFromCache, String body, Request request, Response response) {
                                    // The response body is logged and then parsed as JSON below.
                                    // An empty body produces no toast and leaves the list
                                    // unchanged.
                                    L.e("URL", body);
                                    //解析数据
                                    if (!StringUtils.isEmpty(body)) {
                                        // The delete reply is parsed into the same result type
                                        // used by the like request below; only its status and
                                        // message are read here.
                                        TResultMaterilZan resultBean;
                                        try {
                                            // A body that is not valid JSON for this type throws
                                            // JsonSyntaxException, which is caught so that the
                                            // callback simply ends without a toast or any list
                                            // change.
                                            resultBean = new Gson().fromJson(body, TResultMaterilZan.class);
                                        } catch (JsonSyntaxException e) {
                                            return;
                                        }
                                        //请求结果状态码，1为成功
                                        if (resultBean.getStatus() == 1) {
                                            // When the deleted item is the last one in the list,
                                            // the adapter does not remove it locally but asks the
                                            // host to reload through the refresh listener. With
                                            // two or more items, the item is removed from the list
                                            // and all rows are redrawn.
                                            if (datas.size() == 1) {
                                                onRefreshListener.onRefresh();
                                            }else{
                                                // Removal is by object, so it finds this exact item
                                                // even if other items were inserted or removed since
                                                // the row was bound.
                                                datas.remove(item);
                                                notifyDataSetChanged();

                                            }

                                        }

                                        //弹出提示
                                        ToastUtils.show(resultBean.getMsg());
                                    }
                                }
                            };
                            // The request runs asynchronously; the code after this line does not
                            // wait for the response.
                            postRequest.execute(stringCallback);
                        } else {
                            ToastUtils.show("网络君已失联，请检查网络状态");
                        }
                        // Reached in both branches, so the dialog closes whether or not a request
                        // was sent.
                        commonDialog.dismiss();
                    }
                });
                // Cancel only closes the dialog; no request is made and the list is not touched.
                commonDialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });

                commonDialog.show();

            }
        });

        // A contentMore value of 0 means collapsed. Any other value shows the full text. The
        // expand listener below sets the value to 1, and because it lives on the item, a card
        // stays expanded after scrolling away and back.
        if (item.getContentMore() == 0) {
            String content = item.getContent();
            // Integer division picks the cut point: content of length 7 gives 7 / 2 = 3, so only
            // the first three characters show; length 6 also shows three characters; an empty
            // string shows nothing.
            helper.setText(R.id.tv_content, content.substring(0, content.length() / 2));//显示其中一半的内容
            helper.setText(R.id.tv_content_url, "");
            //不显示网址
            tv_content_url.setVisibility(View.GONE);

            //显示展开全部
            tv_content_more.setVisibility(View.VISIBLE);

        } else {
            // In the expanded state the whole text is shown, and the purchase block is added below
            // it only when the item has both a buy description and a buy URL.
            helper.setText(R.id.tv_content, item.getContent());
            if (item.getBuy_content() != null && item.getBuy_url() != null) {
                helper.setText(R.id.tv_content_url, item.getBuy_content() + "\n" + item.getBuy_url());
                tv_content_url.setVisibility(View.VISIBLE);
            }else{
                helper.setText(R.id.tv_content_url, "");
                tv_content_url.setVisibility(View.GONE);
            }
            //不显示展开全部
            tv_content_more.setVisibility(View.GONE);
        }

        // Expanding marks the item and redraws every row instead of changing the views directly.
        // On the next convert call this card takes the full-text branch, which hides this button
        // and may show the purchase block.
        tv_content_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setContentMore(1);
                notifyDataSetChanged();
            }
        });


        CircleImageView iv_icon = helper.itemView.findViewById(R.id.iv_icon);
        //点击复制内容到剪切板
        LinearLayout ll_copy = helper.itemView.findViewById(R.id.ll_copy);
        // Copying is guarded against repeated taps like the other actions. The success toast is
        // shown before the clipboard call runs.
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Check.isClickAllowed()) {
                    return;
                }
                Toasts.show("复制成功");
                // When show_buy_url is the string "1", the copied text is the content, buy
                // description and buy URL joined with no separator. For any other value, only the
                // content is copied.
                if (item.getShow_buy_url().equals("1")) {
                    StringUtils.CopyToClipboard(mContext, item.getContent() + item.getBuy_content() + item.getBuy_url());
                } else {
                    StringUtils.CopyToClipboard(mContext, item.getContent());
                }

            }
        });

        // The avatar is loaded with the project's GRequestOptions built from the argument 1 and
        // placed into the circular image view found above.
        Glide.with(mContext).load(item.getAgentinfo().getHeadimgurl())
                .apply(new GRequestOptions(1))
                .into(iv_icon);

        //分享
        helper.itemView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Check.isClickAllowed()) {
                    return;
                }
                // Sharing opens a separate screen and passes only the material id under the key
                // MaterialID; that screen has to obtain anything else it needs from this id.
                Intent intent = new Intent(mContext, MaterilSharedActivity.class);
                intent.putExtra("MaterialID", item.getId());
                mContext.startActivity(intent);
            }
        });

        //打包下载
        helper.itemView.findViewById(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Check.isClickAllowed()) {
                    return;
                }

                // Downloading is left to the host. The adapter sends the full original-size URL
                // array of the item and does nothing when no listener has been set.
                if (onDownloadListener != null) {
                    onDownloadListener.onDownload(item.getOrg_pic_url());
                }

            }
        });

        //赞
        TextView tv_zang_number = helper.itemView.findViewById(R.id.tv_zang_number);
        //下载
        TextView tv_down_number = helper.itemView.findViewById(R.id.tv_down_number);
        // The download label is set to fixed text on each bind. Unlike the like label, it carries
        // no count.
        tv_down_number.setText("下载");
        ImageView iv_zang = helper.itemView.findViewById(R.id.iv_zang);
        //已赞
        if (item.getZaned() == 1) {
            // The label and icon follow the item's zaned flag: 1 shows the liked text and icon
            // with the current count, and any other value shows the not-yet-liked pair. For
            // example, zaned 1 and zan "12" shows "已赞 12".
            tv_zang_number.setText("已赞 " + item.getZan());
            iv_zang.setImageResource(R.drawable.iv_zanged);
        } else {
            tv_zang_number.setText("点赞 " + item.getZan());
            iv_zang.setImageResource(R.drawable.img_recommend_zang);
        }

        //赞
        helper.itemView.findViewById(R.id.ll_zang).setOnClickListener(new View.OnClickListener() {
            // Each tap sends a like request, even when the item is already marked as liked; how
            // the server responds in that case decides the result.
            @Override
            public void onClick(View view) {
                if (!Check.isClickAllowed()) {
                    return;
                }
                // As with delete, a missing network only shows a toast, and no request is sent.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    PostRequest postRequest = OkHttpUtils.post("MateriaSquare/zan")
                            //material_id素材id
                            .params("material_id", item.getId());
                    // This callback holds on to the icon and counter views of this bind. After a
                    // view is recycled they may belong to another row, which is why the success
                    // branch also stores the new state on the item and redraws all rows.
                    StringCallback stringCallback = new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String body, Request request, Response response) {
                            // As with delete, an empty body is ignored without a toast.
                            L.e("URL", body);
                            //解析数据
                            if (!StringUtils.isEmpty(body)) {
                                TResultMaterilZan resultBean;
                                try {
                                    resultBean = new Gson().fromJson(body, TResultMaterilZan.class);
                                } catch (JsonSyntaxException e) {
                                    return;
                                }
                                //请求结果状态码，1为成功
                                if (resultBean.getStatus() == 1) {
                                    // The new count is taken from the server's reply rather than
                                    // computed on the device, so it reflects likes from other
                                    // users too. It is saved to the item before the views are
                                    // updated.
                                    String zan = resultBean.getData().getZan();
                                    item.setZaned(1);
                                    item.setZan(zan);
                                    iv_zang.setImageResource(R.drawable.iv_zanged);
                                    tv_zang_number.setText("已赞 " + item.getZan());
                                    //启动动画
                                    Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.zang_anim);
                                    // The animation starts on the captured icon, and only
                                    // afterwards does notifyDataSetChanged make every row bind
                                    // again from item state.
                                    iv_zang.startAnimation(rotate);

                                    // Causes convert to run again, so the liked state comes back
                                    // from the item fields set just above.
                                    notifyDataSetChanged();
                                } else {
                                    //弹出提示
                                    ToastUtils.show(resultBean.getMsg());
                                }
                            }
                        }
                    };
                    postRequest.execute(stringCallback);
                } else {
                    ToastUtils.show("网络君已失联，请检查网络状态");
                }
            }
        });


        // There are six alternative grid containers. Each branch below shows exactly one of them,
        // or none at all, and hides the rest.
        RelativeLayout rl_item_pic01 = helper.itemView.findViewById(R.id.rl_item_pic01);
        RelativeLayout rl_item_pic02 = helper.itemView.findViewById(R.id.rl_item_pic02);
        RelativeLayout rl_item_pic03 = helper.itemView.findViewById(R.id.rl_item_pic03);
        RelativeLayout rl_item_pic04 = helper.itemView.findViewById(R.id.rl_item_pic04);
        RelativeLayout rl_item_pic05 = helper.itemView.findViewById(R.id.rl_item_pic05);
        RelativeLayout rl_item_pic06 = helper.itemView.findViewById(R.id.rl_item_pic06);

        // The thumbnail array picks the layout, and taps open the picture at the same index in the
        // original-size array. Both arrays are read by position, so each index is expected to
        // point to the same picture in both.
        int pic_size = item.getThumb_pic_url().length;
        switch (pic_size) {
            // A single picture fills the first container. It is loaded with a height of half the
            // screen width, for example 540 px on a 1080 px screen, and center-cropped.
            case 1: {
                rl_item_pic02.setVisibility(View.GONE);
                rl_item_pic03.setVisibility(View.GONE);
                rl_item_pic04.setVisibility(View.GONE);
                rl_item_pic05.setVisibility(View.GONE);
                rl_item_pic06.setVisibility(View.GONE);
                rl_item_pic01.setVisibility(View.VISIBLE);
                //加载图片
                RequestOptions options = new RequestOptions()
                        .override(-1, DeviceUtils.getScreenWidth(mContext) / 2)
                        //中心切图，可以铺满宽高
                        .centerCrop();
                ImageView iv_pic_status = helper.itemView.findViewById(R.id.iv_pic_status01);
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[0])
                        .apply(options)
                        .into(iv_pic_status);


                // Index 0 and the whole original-size array are passed, together with the tapped
                // view, so the viewer can open on this picture.
                iv_pic_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(0, item.getOrg_pic_url(), iv_pic_status);
                    }
                });
            }
            break;
            // Two pictures sit side by side separated by a 2.5dp gap, so the gap is taken away
            // before halving. If the screen is 1080 px and dipToPX(mContext, 2.5f) returns 8, then
            // screenWidth is 1072 and each tile is 536 px square.
            case 2: {
                rl_item_pic01.setVisibility(View.GONE);
                rl_item_pic03.setVisibility(View.GONE);
                rl_item_pic04.setVisibility(View.GONE);
                rl_item_pic05.setVisibility(View.GONE);
                rl_item_pic06.setVisibility(View.GONE);
                rl_item_pic02.setVisibility(View.VISIBLE);
                ImageView iv_pic_status02_01 = helper.itemView.findViewById(R.id.iv_pic_status02_1);
                ImageView iv_pic_status02_02 = helper.itemView.findViewById(R.id.iv_pic_status02_2);


                //获取屏幕宽度
                int screenWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPX(mContext, 2.5f);

                // The decode size matches the layout size set below, so Glide loads bitmaps no
                // larger than the tiles that display them.
                RequestOptions options = new RequestOptions()
                        .override(screenWidth / 2, screenWidth / 2)
                        //中心切图，可以铺满宽高
                        .centerCrop();

                //加载图片
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[0])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status02_01);

                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[1])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status02_02);

                //动态设置宽高
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        screenWidth / 2,
                        screenWidth / 2);
                // The tile sizes are set in code because they depend on the screen width, which
                // the layout cannot know ahead of time.
                iv_pic_status02_01.setLayoutParams(layoutParams1);

                //动态设置边距(左上右下)
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        screenWidth / 2,
                        screenWidth / 2);
                // Only the second tile gets a left margin; this margin is the 2.5dp gap that was
                // subtracted from screenWidth above.
                layoutParams2.setMargins(DeviceUtils.dipToPX(mContext, 2.5f), 0, 0, 0);
                iv_pic_status02_02.setLayoutParams(layoutParams2);

                // The tap indexes are fixed per tile: the first tile opens index 0 and the second
                // opens index 1.
                iv_pic_status02_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(0, item.getOrg_pic_url(), iv_pic_status02_01);
                    }
                });

                iv_pic_status02_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(1, item.getOrg_pic_url(), iv_pic_status02_02);
                    }
                });
            }
            break;
            // Three pictures use one large square tile next to a column of two small ones. Two
            // 2.5dp gaps are taken away: with a 1080 px screen and dipToPX(mContext, 5f) returning
            // 15, screenWidth is 1065, each small tile is 355, and the large tile is 355 * 2 + 8 =
            // 718, as high as both small tiles plus the gap between them.
            case 3: {
                rl_item_pic01.setVisibility(View.GONE);
                rl_item_pic02.setVisibility(View.GONE);
                rl_item_pic04.setVisibility(View.GONE);
                rl_item_pic05.setVisibility(View.GONE);
                rl_item_pic06.setVisibility(View.GONE);
                rl_item_pic03.setVisibility(View.VISIBLE);

                ImageView iv_pic_status03_01 = helper.itemView.findViewById(R.id.iv_pic_status03_1);
                ImageView iv_pic_status03_02 = helper.itemView.findViewById(R.id.iv_pic_status03_2);
                ImageView iv_pic_status03_03 = helper.itemView.findViewById(R.id.iv_pic_status03_3);


                //获取屏幕宽度
                int screenWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPX(mContext, 5f);

                // These options apply to the two small tiles. The large tile is loaded with its
                // own square override, whose single argument sets both width and height.
                RequestOptions options = new RequestOptions()
                        .override(screenWidth / 3, screenWidth / 3)
                        //中心切图，可以铺满宽高
                        .centerCrop();

                //加载图片
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[0])
                        .apply(new RequestOptions().override(screenWidth / 3 * 2 + DeviceUtils.dipToPX(mContext, 2.5f)).centerCrop())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status03_01);
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[1])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status03_02);

                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[2])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status03_03);


                //动态设置宽高
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        screenWidth / 3 * 2 + DeviceUtils.dipToPX(mContext, 2.5f),
                        screenWidth / 3 * 2 + DeviceUtils.dipToPX(mContext, 2.5f));
                // In the expression screenWidth / 3 * 2 the division runs first, so the large tile
                // is twice the rounded-down third plus the gap, not two thirds of screenWidth
                // rounded once.
                iv_pic_status03_01.setLayoutParams(layoutParams1);

                //动态设置宽高
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        screenWidth / 3,
                        screenWidth / 3);
                iv_pic_status03_02.setLayoutParams(layoutParams2);

                //动态设置边距(左上右下)
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        screenWidth / 3,
                        screenWidth / 3);
                // The bottom small tile has a top margin, which forms the vertical 2.5dp gap that
                // the large tile's extra height covers.
                layoutParams3.setMargins(0, DeviceUtils.dipToPX(mContext, 2.5f), 0, 0);
                iv_pic_status03_03.setLayoutParams(layoutParams3);

                // Listeners follow the reading order of the tiles, so the large tile opens index 0
                // and the column opens indexes 1 and 2.
                iv_pic_status03_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(0, item.getOrg_pic_url(), iv_pic_status03_01);
                    }
                });

                iv_pic_status03_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(1, item.getOrg_pic_url(), iv_pic_status03_02);
                    }
                });

                iv_pic_status03_03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(2, item.getOrg_pic_url(), iv_pic_status03_03);
                    }
                });

            }
            break;
            // Four pictures form a two-by-two grid. Each tile uses the same half-width size as the
            // two-picture case, with one 2.5dp horizontal gap per row.
            case 4: {
                rl_item_pic01.setVisibility(View.GONE);
                rl_item_pic02.setVisibility(View.GONE);
                rl_item_pic03.setVisibility(View.GONE);
                rl_item_pic05.setVisibility(View.GONE);
                rl_item_pic06.setVisibility(View.GONE);
                rl_item_pic04.setVisibility(View.VISIBLE);

                ImageView iv_pic_status04_01 = helper.itemView.findViewById(R.id.iv_pic_status04_1);
                ImageView iv_pic_status04_02 = helper.itemView.findViewById(R.id.iv_pic_status04_2);
                ImageView iv_pic_status04_03 = helper.itemView.findViewById(R.id.iv_pic_status04_3);
                ImageView iv_pic_status04_04 = helper.itemView.findViewById(R.id.iv_pic_status04_4);


                //获取屏幕宽度
                int screenWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPX(mContext, 2.5f);

                // One set of options serves all four tiles, since every tile has the same size.
                RequestOptions options = new RequestOptions()
                        .override(screenWidth / 2, screenWidth / 2)
                        //中心切图，可以铺满宽高
                        .centerCrop();

                //加载图片
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[0])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status04_01);
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[1])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status04_02);
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[2])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status04_03);
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[3])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status04_04);


                //动态设置宽高
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        screenWidth / 2,
                        screenWidth / 2);
                iv_pic_status04_01.setLayoutParams(layoutParams1);

                //动态设置边距(水平)
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        screenWidth / 2,
                        screenWidth / 2);
                // Only the right-hand tile of each row gets the left margin. Vertical spacing
                // between the rows comes from the layout resource, not from this code.
                layoutParams2.setMargins(DeviceUtils.dipToPX(mContext, 2.5f), 0, 0, 0);
                iv_pic_status04_02.setLayoutParams(layoutParams2);

                //动态设置宽高
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        screenWidth / 2,
                        screenWidth / 2);
                iv_pic_status04_03.setLayoutParams(layoutParams3);

                //动态设置边距(水平)
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                        screenWidth / 2,
                        screenWidth / 2);
                layoutParams4.setMargins(DeviceUtils.dipToPX(mContext, 2.5f), 0, 0, 0);
                iv_pic_status04_04.setLayoutParams(layoutParams4);

                iv_pic_status04_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(0, item.getOrg_pic_url(), iv_pic_status04_01);
                    }
                });

                iv_pic_status04_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(1, item.getOrg_pic_url(), iv_pic_status04_02);
                    }
                });

                iv_pic_status04_03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(2, item.getOrg_pic_url(), iv_pic_status04_03);
                    }
                });

                iv_pic_status04_04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(3, item.getOrg_pic_url(), iv_pic_status04_04);
                    }
                });

            }
            break;
            // Five pictures use two half-width tiles on top and three third-width tiles below.
            // Each row's width is reduced by its own gaps: one 2.5dp gap on top and two below.
            case 5: {
                rl_item_pic01.setVisibility(View.GONE);
                rl_item_pic02.setVisibility(View.GONE);
                rl_item_pic03.setVisibility(View.GONE);
                rl_item_pic04.setVisibility(View.GONE);
                rl_item_pic06.setVisibility(View.GONE);
                rl_item_pic05.setVisibility(View.VISIBLE);

                ImageView iv_pic_status05_01 = helper.itemView.findViewById(R.id.iv_pic_status05_1);
                ImageView iv_pic_status05_02 = helper.itemView.findViewById(R.id.iv_pic_status05_2);
                ImageView iv_pic_status05_03 = helper.itemView.findViewById(R.id.iv_pic_status05_3);
                ImageView iv_pic_status05_04 = helper.itemView.findViewById(R.id.iv_pic_status05_4);
                ImageView iv_pic_status05_05 = helper.itemView.findViewById(R.id.iv_pic_status05_5);


                //获取屏幕宽度
                int screenWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPX(mContext, 2.5f);
                // With a 1080 px screen and gaps of 8 and 15 px, the top tiles are 1072 / 2 = 536
                // and the bottom tiles are 1065 / 3 = 355. Both rows then span roughly the full
                // screen width.
                int thirdWidth = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPX(mContext, 5f)) / 3;

                // The top row holds two half-width tiles and the bottom row three third-width
                // tiles. Each row is based on the screen width minus its own 2.5dp gaps.
                RequestOptions options = new RequestOptions()
                        .override(screenWidth / 2, screenWidth / 2)
                        //中心切图，可以铺满宽高
                        .centerCrop();


                // These are the options for the three bottom tiles, indexes 2 to 4; options above
                // covers the two top tiles.
                RequestOptions options1 = new RequestOptions()
                        .override(thirdWidth, thirdWidth)
                        //中心切图，可以铺满宽高
                        .centerCrop();

                //加载图片
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[0])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status05_01);
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[1])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status05_02);
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[2])
                        .apply(options1)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status05_03);
                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[3])
                        .apply(options1)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status05_04);

                Glide.with(mContext)
                        .load(item.getThumb_pic_url()[4])
                        .apply(options1)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_pic_status05_05);


                //动态设置宽高
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        screenWidth / 2,
                        screenWidth / 2);
                // The first tile of each row has no margin, and each later tile in the row gets a
                // 2.5dp left margin, which matches the gaps subtracted when the widths were
                // computed.
                iv_pic_status05_01.setLayoutParams(layoutParams1);


                //动态设置边距(左上右下)
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        screenWidth / 2,
                        screenWidth / 2);
                layoutParams2.setMargins(DeviceUtils.dipToPX(mContext, 2.5f), 0, 0, 0);
                iv_pic_status05_02.setLayoutParams(layoutParams2);


                //动态设置宽高
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        thirdWidth,
                        thirdWidth);
                iv_pic_status05_03.setLayoutParams(layoutParams3);


                //动态设置边距(左上右下)
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                        thirdWidth,
                        thirdWidth);
                // This margin and the one on the fifth tile make the two gaps that were counted in
                // thirdWidth.
                layoutParams4.setMargins(DeviceUtils.dipToPX(mContext, 2.5f), 0, 0, 0);
                iv_pic_status05_04.setLayoutParams(layoutParams4);

                //动态设置边距(左上右下)
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                        thirdWidth,
                        thirdWidth);
                layoutParams5.setMargins(DeviceUtils.dipToPX(mContext, 2.5f), 0, 0, 0);
                iv_pic_status05_05.setLayoutParams(layoutParams5);


                // Indexes run left to right across the top row, then across the bottom row,
                // matching the thumbnail order.
                iv_pic_status05_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(0, item.getOrg_pic_url(), iv_pic_status05_01);
                    }
                });

                iv_pic_status05_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(1, item.getOrg_pic_url(), iv_pic_status05_02);
                    }
                });

                iv_pic_status05_03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(2, item.getOrg_pic_url(), iv_pic_status05_03);
                    }
                });

                iv_pic_status05_04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(3, item.getOrg_pic_url(), iv_pic_status05_04);
                    }
                });

                iv_pic_status05_05.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTransFereePic(4, item.getOrg_pic_url(), iv_pic_status05_05);
                    }
                });

            }
            break;



            // Every count outside 1 to 5 lands here. Six or more pictures use the six-tile grid;
            // zero hides every container, so the card shows no pictures.
            default:
                if (pic_size >= 6) {

                    rl_item_pic01.setVisibility(View.GONE);
                    rl_item_pic02.setVisibility(View.GONE);
                    rl_item_pic03.setVisibility(View.GONE);
                    rl_item_pic04.setVisibility(View.GONE);
                    rl_item_pic05.setVisibility(View.GONE);
                    // For six or more pictures, one large tile and five small ones are shown,
                    // sized like the three-picture case: with screenWidth 1065, the large tile is
                    // 718 and the small tiles are 355.
                    rl_item_pic06.setVisibility(View.VISIBLE);


                    ImageView iv_pic_status06_01 = helper.itemView.findViewById(R.id.iv_pic_status06_1);
                    ImageView iv_pic_status06_02 = helper.itemView.findViewById(R.id.iv_pic_status06_2);
                    ImageView iv_pic_status06_03 = helper.itemView.findViewById(R.id.iv_pic_status06_3);
                    ImageView iv_pic_status06_04 = helper.itemView.findViewById(R.id.iv_pic_status06_4);
                    ImageView iv_pic_status06_05 = helper.itemView.findViewById(R.id.iv_pic_status06_5);
                    ImageView iv_pic_status06_06 = helper.itemView.findViewById(R.id.iv_pic_status06_6);
                    // This text sits over the sixth tile and shows how many pictures do not appear
                    // in the grid.
                    TextView tv_pic_status06_more = helper.itemView.findViewById(R.id.tv_pic_status_more);

                    //获取屏幕宽度
                    int screenWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPX(mContext, 5f);

                    // These are the options for the five small tiles, indexes 1 to 5. Only the
                    // first six thumbnails are loaded, whatever the length of the array.
                    RequestOptions options = new RequestOptions()
                            .override(screenWidth / 3, screenWidth / 3)
                            //中心切图，可以铺满宽高
                            .centerCrop();

                    // The large tile is loaded at its own larger size, as in the three-picture
                    // case.
                    RequestOptions options1 = new RequestOptions()
                            .override(screenWidth / 3 * 2 + DeviceUtils.dipToPX(mContext, 2.5f), screenWidth / 3 * 2 + DeviceUtils.dipToPX(mContext, 2.5f))
                            //中心切图，可以铺满宽高
                            .centerCrop();

                    //加载图片
                    Glide.with(mContext)
                            .load(item.getThumb_pic_url()[0])
                            .apply(options1)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(iv_pic_status06_01);
                    Glide.with(mContext)
                            .load(item.getThumb_pic_url()[1])
                            .apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(iv_pic_status06_02);
                    Glide.with(mContext)
                            .load(item.getThumb_pic_url()[2])
                            .apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(iv_pic_status06_03);
                    Glide.with(mContext)
                            .load(item.getThumb_pic_url()[3])
                            .apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(iv_pic_status06_04);

                    Glide.with(mContext)
                            .load(item.getThumb_pic_url()[4])
                            .apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(iv_pic_status06_05);

                    Glide.with(mContext)
                            .load(item.getThumb_pic_url()[5])
                            .apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(iv_pic_status06_06);


                    //动态设置宽高
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                            screenWidth / 3 * 2 + DeviceUtils.dipToPX(mContext, 2.5f),
                            screenWidth / 3 * 2 + DeviceUtils.dipToPX(mContext, 2.5f));
                    // The large tile is two small tiles plus one gap high, so it lines up with the
                    // column of two small tiles beside it.
                    iv_pic_status06_01.setLayoutParams(layoutParams1);

                    //动态设置宽高
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            screenWidth / 3,
                            screenWidth / 3);
                    iv_pic_status06_02.setLayoutParams(layoutParams2);

                    //动态设置边距
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                            screenWidth / 3,
                            screenWidth / 3);
                    // The third tile's top margin is the vertical gap in the column beside the
                    // large tile; tiles four to six form the next row.
                    layoutParams3.setMargins(0, DeviceUtils.dipToPX(mContext, 2.5f), 0, 0);
                    iv_pic_status06_03.setLayoutParams(layoutParams3);

                    //动态设置宽高
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                            screenWidth / 3,
                            screenWidth / 3);
                    iv_pic_status06_04.setLayoutParams(layoutParams4);

                    //动态设置边距
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                            screenWidth / 3,
                            screenWidth / 3);
                    // In the bottom row the fifth and sixth tiles get left margins; the fourth
                    // starts flush at the left edge.
                    layoutParams5.setMargins(DeviceUtils.dipToPX(mContext, 2.5f), 0, 0, 0);
                    iv_pic_status06_05.setLayoutParams(layoutParams5);

                    //动态设置边距
                    RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                            screenWidth / 3,
                            screenWidth / 3);
                    // The sixth tile uses RelativeLayout parameters, unlike the other tiles, and
                    // the same object is then set on the overlay text, so the text gets the tile's
                    // size and left margin and covers it exactly.
                    layoutParams6.setMargins(DeviceUtils.dipToPX(mContext, 2.5f), 0, 0, 0);
                    iv_pic_status06_06.setLayoutParams(layoutParams6);
                    tv_pic_status06_more.setLayoutParams(layoutParams6);

                    // The overlay is hidden when there are exactly six pictures. With more, it
                    // shows how many are left over: nine pictures give "+3".
                    if (pic_size == 6) {
                        tv_pic_status06_more.setVisibility(View.GONE);
                    } else {
                        tv_pic_status06_more.setVisibility(View.VISIBLE);
                        tv_pic_status06_more.setText("+" + (pic_size - 6));
                    }

                    // Taps open indexes 0 to 5 in the full original-size array, so the viewer can
                    // still reach the pictures past the sixth by paging.
                    iv_pic_status06_01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTransFereePic(0, item.getOrg_pic_url(), iv_pic_status06_01);
                        }
                    });

                    iv_pic_status06_02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTransFereePic(1, item.getOrg_pic_url(), iv_pic_status06_02);
                        }
                    });

                    iv_pic_status06_03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTransFereePic(2, item.getOrg_pic_url(), iv_pic_status06_03);
                        }
                    });

                    iv_pic_status06_04.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTransFereePic(3, item.getOrg_pic_url(), iv_pic_status06_04);
                        }
                    });

                    iv_pic_status06_05.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTransFereePic(4, item.getOrg_pic_url(), iv_pic_status06_05);
                        }
                    });

                    iv_pic_status06_06.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTransFereePic(5, item.getOrg_pic_url(), iv_pic_status06_06);
                        }
                    });

                } else {
                    // With no thumbnails, all six containers are hidden and no listeners are
                    // attached to picture views on this bind.
                    rl_item_pic01.setVisibility(View.GONE);
                    rl_item_pic02.setVisibility(View.GONE);
                    rl_item_pic03.setVisibility(View.GONE);
                    rl_item_pic04.setVisibility(View.GONE);
                    rl_item_pic05.setVisibility(View.GONE);
                    rl_item_pic06.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * Opens the picture browser screen with the starting index under "position" and the URLs
     * copied into an ArrayList under "arr_url".
     */
    private void openBigPic(int index, String[] arr_big_url) {
        //传递的数据
        Intent intent = new Intent(mContext, ImageBrowserActivity.class);
        intent.putExtra("position", index);
        //图片的url
        final ArrayList<String> urls = new ArrayList<>();
        // The array is copied element by element because the intent extra needs an ArrayList of
        // strings, not a String array.
        for (int i = 0; i < arr_big_url.length; i++) {
            urls.add(arr_big_url[i]);
        }
        intent.putStringArrayListExtra("arr_url", urls);
        // The new-task flag lets startActivity work when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //开启
        this.mContext.startActivity(intent);
    }

    /**
     * Passes the tapped view so that the viewer opened through TransFereeUtils has the source view
     * for the picture at index.
     */
    private void openTransFereePic(int index, String[] arr_big_url, ImageView imageView) {


        //图片的url
        final ArrayList<String> urls = new ArrayList<>();
        // Builds a fresh list on each tap from the item's original-size URLs; the item's array is
        // not changed.
        for (int i = 0; i < arr_big_url.length; i++) {
            urls.add(arr_big_url[i]);
        }
        // The cast requires mContext to be an Activity, and it throws ClassCastException if it is
        // not. The index must be a valid position in urls, which holds because each tile passes
        // its own position in the thumbnail grid.
        TransFereeUtils.getInstance(mContext).loadNoViewPic((Activity) this.mContext, urls, imageView, index);
    }

    /**
     * This listener stays null until setOnDownloadListener is called; the download button checks
     * for null before using it.
     */
    OnDownloadListener onDownloadListener;

    /**
     * Receives the item's original-size URL array when the download button is tapped.
     */
    public interface OnDownloadListener {
        void onDownload(String[] arr_url);
    }

    /**
     * This listener is called only from the delete callback, when the item being deleted is the
     * last one left in the list.
     */
    OnRefreshListener onRefreshListener;


    /**
     * The listener can be set or replaced at any time, because the download button reads this
     * field on each tap rather than at bind time.
     */
    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }
    /**
     * Lets the host reload the list from its own source instead of the adapter removing its last
     * item locally.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The listener has to be set before a delete can succeed on a list that holds a single item,
     * because that path calls it without checking for null.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }


}
