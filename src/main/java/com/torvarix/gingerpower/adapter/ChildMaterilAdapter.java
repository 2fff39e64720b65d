/*
 * Shows material thumbnails as square image cells and opens a full-size gallery when one is
 * tapped. Glide loads each trimmed thumbnail URL with a placeholder and error image. The tap
 * handler builds the gallery from the full URLs in imgs01 and passes the tapped position and the
 * RecyclerView given to the four-argument constructor.
 */
package com.torvarix.gingerpower.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.MaterialImgs;
import com.torvarix.gingerpower.utils.ScreenUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.TransFereeUtils;
import com.torvarix.gingerpower.views.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 素材图片子列表
 */
public class ChildMaterilAdapter extends BaseQuickAdapter<MaterialImgs, BaseViewHolder> {
    private Context context;
    /**
     * Starts empty and is replaced by the data list only in the constructors that take both a
     * layout id and data; the gallery URLs come from this list.
     */
    List<MaterialImgs> imgs01 = new ArrayList<>();
    public RefreshDataListener Listener;
    RecyclerView mRecyclerView;
    FragmentActivity fragmentActivity;

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public void setRefreshDataListener(RefreshDataListener listener) {
        Listener = listener;
    }

    public ChildMaterilAdapter(List<MaterialImgs> data, Context context) {
        super(data);
        this.context = context;
    }

    public ChildMaterilAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    public ChildMaterilAdapter(int layoutResId, List<MaterialImgs> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.imgs01 = data;
    }

    public ChildMaterilAdapter(int layoutResId, List<MaterialImgs> data, Context context, RecyclerView mRecyclerView) {
        super(layoutResId, data);
        this.context = context;
        this.imgs01 = data;
        this.mRecyclerView = mRecyclerView;

    }

    @Override
    protected void convert(BaseViewHolder helper, final MaterialImgs item) {
        final RoundCornerImageView iv_pic = helper.getView(R.id.iv_pic);
        // 每个图宽度
        int width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 45.0F)) / 3;
        // If the screen width is 1080 and the 45 dp margin converts to 135, each cell is (1080 -
        // 135) / 3 = 315 pixels. Width and height are equal, so cells stay square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        iv_pic.setLayoutParams(params);
        Glide.with(context).load(item.getThumb_url().trim()).error(R.drawable.ic_img_place_holder).placeholder(R.drawable.ic_img_place_holder).into(iv_pic);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) {
                    return;
                }
                // The position is read at click time rather than bind time, so it reflects the
                // row's current place. It indexes into the URL list built below from imgs01.
                int position = helper.getAdapterPosition();
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < imgs01.size(); i++) {
                    urls.add(imgs01.get(i).getUrl().trim());
                }
                // mContext here is the context inherited from the base adapter, cast to Activity,
                // unlike the context field used for Glide.
                TransFereeUtils.getInstance(mContext).loadMorePic((Activity) mContext, urls, iv_pic, position, mRecyclerView, R.id.iv_pic);
            }
        });


    }


    public interface RefreshDataListener {
        void refresh();
    }

}
