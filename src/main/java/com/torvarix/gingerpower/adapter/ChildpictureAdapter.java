/*
 * Binds picture thumbnails, each with a checkbox, against a list of PictureTitle groups whose list
 * arrays hold the pictures. Tapping a thumbnail finds the group that contains the picture's pic
 * URL and opens ImageBrowserActivity over every pic in that group, starting at the tapped one.
 * Checking a box writes select 1 or 0 onto the item and calls the optional RefreshDataListener. A
 * click that pushes the selected count across all groups above nine undoes that selection and
 * shows a toast.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.PictureChildList;
import com.torvarix.gingerpower.model.PictureTitle;
import com.torvarix.gingerpower.ui.activity.store.train.ImageBrowserActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class ChildpictureAdapter extends BaseQuickAdapter<PictureChildList, BaseViewHolder> {
    private Context context;
    private int index;
    private List<PictureTitle> pictureTitle;
    private String type = "";
    FragmentActivity fragmentActivity;
    List<String> imgs01 = new ArrayList<>();
     boolean isOpen =false;
    private int isshopOpen;
    public RefreshDataListener Listener;


    /**
     * Only this constructor sets pictureTitle, which both the thumbnail and checkbox click
     * handlers read.
     */
    public ChildpictureAdapter(int layoutResId, @Nullable List<PictureChildList> data,Context context,List<PictureTitle> pictureTitle) {
        super(layoutResId, data);
        this.context = context;
        this.pictureTitle = pictureTitle;
    }

    public ChildpictureAdapter(@Nullable List<PictureChildList> data,Context context) {
        super(data);
        this.context= context;
    }

    public ChildpictureAdapter(int layoutResId,Context context) {
        super(layoutResId);
        this.context = context;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }
    @Override
    protected void convert(BaseViewHolder helper, PictureChildList item) {

        RoundCornerImageView imageView = helper.getView(R.id.iv_pic);

        Glide.with(context).load(item.getImg_thumb()).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastClick()) return;

                imgs01=new ArrayList<>();
                // Scans every group, so when a pic occurs in several groups the last one wins; if
                // there is no match, group 0 is used.
                int groupIndex = 0;
                for(int j=0;j<pictureTitle.size();j++) {
                    for(int p=0;p<pictureTitle.get(j).getList().length;p++) {
                        if(item.getPic().equals(pictureTitle.get(j).getList()[p].getPic())){
                            groupIndex =j;
                        }
                    }
                }

                for(int p=0;p<pictureTitle.get(groupIndex).getList().length;p++) {
                    imgs01.add(pictureTitle.get(groupIndex).getList()[p].getPic());
                }

                // Position of the tapped pic within its group, where a duplicate again resolves to
                // the last match. Example: for group pics [a, b, c], tapping b gives position 1.
                int picIndex = 0;
                for(int i=0;i<imgs01.size();i++) {
                    if(item.getPic().equals(imgs01.get(i))){
                        picIndex = i;
                    }
                }
                Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                intent.putExtra("position", picIndex);
                intent.putStringArrayListExtra("arr_url", (ArrayList<String>)imgs01);
                mContext.startActivity(intent);

            }
        });

        CheckBox cb_box = helper.getView(R.id.cb_box);
        // The listener is detached before setChecked so that restoring a recycled row from
        // item.getSelect() does not fire the previous item's callback and overwrite that item's
        // select value.
        cb_box.setOnCheckedChangeListener(null);
        cb_box.setChecked(item.getSelect() == 1);
        cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    item.setSelect(1);
                }else{
                    item.setSelect(0);
                }
                if ( Listener != null){
                    Listener.refresh();
                }

            }
        });
        // CompoundButton toggles and fires onCheckedChanged before this click listener runs, so
        // the count already includes this tap. Example: with nine selected, tapping a tenth gives
        // num 10, so the box is unchecked (firing the change listener again with select 0) and the
        // toast shows. The count reads select flags from pictureTitle's groups, not from the
        // adapter data.
        cb_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num =0;
                for(int j=0;j<pictureTitle.size();j++) {
                    for(int p=0;p<pictureTitle.get(j).getList().length;p++) {
                        if(pictureTitle.get(j).getList()[p].getSelect()==1){
                            num++;
                        }
                    }
                }
                if(num>9){
                    cb_box.setChecked(false);
                    item.setSelect(0);
                    ToastUtils.show("最多保存9张图片");
                }
            }
        });
    }

    public void setIndex(int index,String type) {
        this.index = index;
        this.type = type;
    }

    public void setIsShopOpen(int shopOpen) {
        isshopOpen = shopOpen;
    }

    public void setRefreshDataListener(RefreshDataListener listener) {
        Listener = listener;
    }

    /**
     * Called after each checkbox change has been written to the item.
     */
    public interface RefreshDataListener {
        void refresh();
    }
}
