/*
 * Shows shareable materials as images with a check box each, opening an enlarged gallery on image
 * tap and toggling selection on box tap. Both handlers read the materilsShareds list given to the
 * constructor. The gallery uses the RecyclerView set through setRecycleView, and each toggle
 * reports the new selected count to the listener when one is set.
 */
package com.torvarix.gingerpower.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.MaterilsShared;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.TransFereeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 素材库分享适配器
 */
public class MaterilSharedAdapter extends BaseQuickAdapter<MaterilsShared, BaseViewHolder> {

    private List<MaterilsShared> materilsShareds;
    private List<String> datas;
    RecyclerView recycleView;
    public RefreshDataListener Listener;

    public void setRecycleView(RecyclerView recycleView) {
        this.recycleView = recycleView;
    }

    public void setRefreshDataListener(RefreshDataListener listener) {
        Listener = listener;
    }


    public MaterilSharedAdapter(int layoutResId, List<MaterilsShared> data) {
        super(layoutResId, data);
        materilsShareds = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, final MaterilsShared item) {
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        Glide.with(mContext).load(item.getImgs()).into(iv_pic);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastClick()) {
                    return;
                }

                // 放大显示
                datas = new ArrayList<>();
                datas.clear();
                for (int i = 0; i < materilsShareds.size(); i++) {
                    datas.add(materilsShareds.get(i).getOrg_pic_url());
                }
                int index = 0;
                // Scans the whole list without stopping, so if equal items occur more than once
                // the last match wins; if none match, the gallery starts at 0.
                for (int i = 0; i < materilsShareds.size(); i++) {
                    if (item.equals(materilsShareds.get(i))) {
                        index = i;
                    }
                }


                TransFereeUtils.getInstance(mContext).loadMorePic((Activity) mContext, (ArrayList) datas, null, index, recycleView, R.id.iv_pic);
            }
        });

        final CheckBox cb_box = helper.getView(R.id.cb_box);
        if (item.getSelect() == 1) {
            cb_box.setChecked(true);
        } else {
            cb_box.setChecked(false);
        }

        cb_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any select value other than 1 becomes 1, and 1 becomes 0.
                int select = item.getSelect();
                if (select == 1) {
                    item.setSelect(0);
                } else {
                    item.setSelect(1);
                }
                // Redraws all rows so the check boxes re-bind from the flags, then counts the
                // selected items. With five items of which two are selected, checking a third
                // reports 3.
                notifyDataSetChanged();

                int selectedCount = 0;
                for (int i = 0; i < materilsShareds.size(); i++) {
                    if (materilsShareds.get(i).getSelect() == 1) {
                        selectedCount++;
                    }
                }

                if (Listener != null) {
                    Listener.refresh(selectedCount);
                }

            }
        });
    }

    public interface RefreshDataListener {
        // 选中状态变化时回调，传入选中数量
        void refresh(int selectedCount);
    }


}
