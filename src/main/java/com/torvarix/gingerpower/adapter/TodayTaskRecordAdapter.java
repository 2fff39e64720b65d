/*
 * Binds each timeline post to a row. A type "0" post shows a picture area and any other type shows
 * a link card; the row's dot turns green when the post's fixed time falls on today's date. The
 * forward button copies the post text to the clipboard and then opens a share dialog. Posts with
 * several images fill a grid, and a single image fills a square picture that opens the image
 * browser when tapped. Every bind and every picture tap reassigns the shared list field `imgs01`.
 */
package com.torvarix.gingerpower.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.TodayTask;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ImageBrowserActivity;
import com.torvarix.gingerpower.utils.DateUtils;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.MyGridView;
import com.torvarix.gingerpower.views.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//时间轴文章布局
public class TodayTaskRecordAdapter extends BaseQuickAdapter<TodayTask, BaseViewHolder> {
    /**
     * Only the three-argument constructor sets this; the clipboard, intents, Glide loads and share
     * dialogs below all go through it.
     */
    private Context mContext;
    /**
     * Shared by every row: each bind and each tap on a single picture replaces it, so it only ever
     * holds the URLs of the most recent row or tap.
     */
    List<String> imgs01 = new ArrayList<>();
    public TodayTaskRecordAdapter(int layoutResId, @Nullable List<TodayTask> data) {
        super(layoutResId, data);
    }

    public TodayTaskRecordAdapter(int layoutResId, @Nullable List<TodayTask> data,Context mcontext) {
        super(layoutResId, data);
        this.mContext = mcontext;
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayTask item) {
        TextView tv_circle = helper.itemView.findViewById(R.id.tv_circle);
        TextView tv_title_name = helper.itemView.findViewById(R.id.tv_title_name);
        TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        TextView tv_forward_status = helper.itemView.findViewById(R.id.tv_forward_status);
        TextView tv_title_info = helper.itemView.findViewById(R.id.tv_title_info);
        MyGridView mGridView = helper.itemView.findViewById(R.id.mGridView);
        ImageView iv_one_picture = helper.itemView.findViewById(R.id.iv_one_picture);
        ImageView iv_url_img = helper.itemView.findViewById(R.id.iv_url_img);
        TextView iv_url_title = helper.itemView.findViewById(R.id.iv_url_title);
        iv_url_title.setText(item.getUrlcontent());
        LinearLayout ll_url_action = helper.itemView.findViewById(R.id.ll_url_action);
        LinearLayout ll_pics = helper.itemView.findViewById(R.id.ll_pics);

        // Calls equals on the type, so the type must not be null; "0" selects the picture area and
        // any other value selects the link card.
        if(item.getType().equals("0")){
            ll_url_action.setVisibility(View.GONE);
            ll_pics.setVisibility(View.VISIBLE);
        }else {
            ll_pics.setVisibility(View.GONE);
            ll_url_action.setVisibility(View.VISIBLE);
        }


        // Passes the link and its text to WebViewActivity as the "URL" and "title" extras.
        ll_url_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("URL", item.getUrl());
                intent.putExtra("title", item.getUrlcontent());
                mContext.startActivity(intent);
            }
        });

        // The fixed time is in seconds. Multiplying by 1000L makes the product a long, so
        // 1,700,000,000 becomes 1,700,000,000,000 ms rather than overflowing an int.
        if (isToday(item.getFixedtime() * 1000L)) {
            tv_circle.setBackgroundResource(R.drawable.img_circle_green);
        } else {
            tv_circle.setBackgroundResource(R.drawable.img_circle_gray);
        }
        tv_title_name.setText(item.getCtime());
        tv_title.setText(item.getTitle());
        tv_title_info.setText(item.getContent());

        tv_forward_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is copied before the dialog opens. Both branches read image index 0, so
                // a post with no images fails here.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("text", item.getContent()));
                ToastUtils.show("已复制文字到剪贴板");
                //跳转平台
                if(item.getType().equals("0")){
                     // For type "0" the first image goes to the dialog as its QR picture; other
                     // types pass it as the plain image. Title, link text and URL are passed the
                     // same way in both.
                     ShareDialog dialog = new ShareDialog(mContext);
                    dialog.setTitle(item.getTitle());
                    dialog.setContent(item.getUrlcontent());
                    dialog.setQR_Pic(item.getImgs()[0].getUrl());
                    dialog.setLink_Str(item.getUrl());
                    dialog.show(Gravity.BOTTOM);
                               }else {
                    ShareDialog dialog = new ShareDialog(mContext);
                    dialog.setTitle(item.getTitle());
                    dialog.setContent(item.getUrlcontent());
                    dialog.setImg_url(item.getImgs()[0].getUrl());
                    dialog.setLink_Str(item.getUrl());
                    dialog.show(Gravity.BOTTOM);
                }

            }
        });

        //多图的适配
        imgs01.clear();
        imgs01 = new ArrayList<>();

        // Collects every image URL in order; the grid adapter below takes a copy, so the next
        // bind clearing this list does not empty it.
        for (int i = 0; i < item.getImgs().length; i++) {
            imgs01.add(item.getImgs()[i].getUrl());
        }
        // More than one image uses the grid. Otherwise index 0 is read, so every post needs at
        // least one image. That one image fills both the single picture and the link card
        // thumbnail.
        if (item.getImgs().length > 1) {
            mGridView.setVisibility(View.VISIBLE);
            mGridView.setAdapter(new ImgAdapter(new ArrayList<>(imgs01), mContext));
            iv_one_picture.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.GONE);
            iv_one_picture.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImgs()[0].getUrl()).into(iv_one_picture);
            Glide.with(mContext).load(item.getImgs()[0].getUrl()).into(iv_url_img);
            //按图片宽度设置单图尺寸
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(item.getImgs()[0].getWidth(),item.getImgs()[0].getWidth());
            llParams.topMargin = DeviceUtils.dip2px(mContext,10);
            iv_one_picture.setLayoutParams(llParams);
        }

        // Rebuilds the URL list from this row's own item, not from whatever the latest bind left
        // in the shared field. It then opens the browser at the first image. Taps that
        // StringUtils.isFastClick reports as too quick return early.
        iv_one_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) {// 防抖动
                    return;
                }
                    imgs01 = new ArrayList<>();
                    for (int i = 0; i < item.getImgs().length; i++) {
                        imgs01.add(item.getImgs()[i].getUrl());
                    }
                    Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                    intent.putExtra("position", 0);
                    // The cast holds because the list was assigned an ArrayList just above.
                    intent.putStringArrayListExtra("arr_url", (ArrayList<String>) imgs01);
                    mContext.startActivity(intent);
            }
        });
    }

    //判断是否是今天
    public static boolean isToday(long time) {
        // Checks whether the millisecond time falls on the current calendar day in the device's
        // default time zone.
        return isThisTime(time, "yyyy-MM-dd");
    }

    /**
     * Formats the time with the given pattern and compares the text with the current time
     * formatted as "yyyy-MM-dd". The result is true only on an exact string match, so a caller
     * must pass that same pattern, as isToday does.
     */
    private static boolean isThisTime(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String param = format.format(date);//参数时间
        String now = DateUtils.getNowTime("yyyy-MM-dd");//当前时间
        L.e("now",param+"   "+now);
        if (param.equals(now)) {
            return true;
        }
        return false;
    }

}
