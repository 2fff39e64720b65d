/*
 * Lists picture entries as cards, each with a Glide-loaded thumbnail, the entry's name and its
 * category name. Tapping the picture opens JiangliLIChengActivity with the name as "Title" and the
 * id as "ID". The picture's height comes from the screen width, so cards scale with the device.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.PictureTitle;
import com.torvarix.gingerpower.ui.activity.store.tuiguang.JiangliLIChengActivity;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.views.RoundCornerImageView2;

import java.util.List;

public class FragmentListPictureAdapter extends BaseQuickAdapter<PictureTitle, BaseViewHolder> {
    FragmentActivity fragmentActivity;
    boolean isOpen = false;
    private int index;
    private String type = "";
    private int isshopOpen;
    private Context context;
    private List<PictureTitle> data;
    public FragmentListPictureAdapter(int layoutResId, @Nullable List<PictureTitle> data,Context context) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }
    public FragmentListPictureAdapter(@Nullable List<PictureTitle> data,Context context) {
        super(data);
        this.context = context;
        this.data = data;
    }
    public FragmentListPictureAdapter(int layoutResId,Context context) {
        super(layoutResId);
        this.context = context;
        this.data = data;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final PictureTitle item) {
        ImageView iv_circle =  helper.getView(R.id.iv_circle);
        RoundCornerImageView2 iv_pic = helper.getView(R.id.iv_pic);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JiangliLIChengActivity.class);
                intent.putExtra("Title",item.getName());
                intent.putExtra("ID",item.getId());
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // context that is not an Activity, so this lets the launch work whatever context
                // mContext is.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Height is the screen width minus 45dp. If the screen is 1080 px wide and 45dp comes to
        // 135 px, the picture is 945 px tall and fills the width.
        iv_pic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.getScreenWidth(mContext)- DeviceUtils.dip2px(mContext,45)));
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        View view_top =  helper.getView(R.id.view_top);
       // Every row uses the same green circle marker.
       iv_circle.setImageResource(R.drawable.img_circle_green);
       // Glide loads the thumbnail URL using the context passed to the constructor, not the base
       // adapter's mContext.
       Glide.with(context).load(item.getImg_thumb()).into(iv_pic);
       // The entry's name goes into the time view and its category name into the title view.
       tv_time.setText(item.getName());
       tv_title.setText(item.getCat_name());
    }

    public RefreshDataListener Listener;

    public void setIndex(int index, String type) {
        this.index = index;
        this.type = type;
    }
    public void setIsShopOpen(int isshopOpen){
        this.isshopOpen = isshopOpen;
    }

    public void setRefreshDataListener(RefreshDataListener Listener) {
        this.Listener = Listener;
    }

    //这个是自定义的接口  , 里面只有一个方法
    public interface RefreshDataListener {
        void refresh();
    }
}
