/*
 * Shows pictures grouped by month, each row being a month title over a nested three-column grid.
 * Every bind builds a new ChildpictureAdapter from the row's picture array and forwards the
 * child's refresh callback to this adapter's Listener, so the host learns of changes made inside
 * any grid. The last row gets extra bottom spacing.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.PictureTitle;
import com.torvarix.gingerpower.utils.DeviceUtils;

import java.util.Arrays;
import java.util.List;

public class FragmentGridPictureAdapter extends BaseQuickAdapter<PictureTitle, BaseViewHolder> {
    FragmentActivity fragmentActivity;
    boolean isOpen = false;
    private int index;
    private String type = "";
    private int isshopOpen;
    private Context context;
    private List<PictureTitle> data;
    public FragmentGridPictureAdapter(int layoutResId, @Nullable List<PictureTitle> data,Context context) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }
    public FragmentGridPictureAdapter(@Nullable List<PictureTitle> data,Context context) {
        super(data);
        this.context = context;
        this.data = data;
    }
    public FragmentGridPictureAdapter(int layoutResId,Context context) {
        super(layoutResId);
        this.context = context;
        this.data = data;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final PictureTitle item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView recycler =  helper.getView(R.id.recycler);
        // A new GridLayoutManager is set on each bind and replaces the one the reused RecyclerView
        // already had.
        recycler.setLayoutManager(new GridLayoutManager(mContext,3));
        tv_title.setText(item.getMonth());

        // Arrays.asList wraps the row's array in a fixed-size list backed by that array.
        ChildpictureAdapter childAdapter = new ChildpictureAdapter(R.layout.child_item, Arrays.asList(item.getList()),mContext,getData());
        // Listener is checked when the callback fires, not when it is bound, so a listener set
        // after binding still gets the call.
        childAdapter.setRefreshDataListener(new ChildpictureAdapter.RefreshDataListener() {
            @Override
            public void refresh() {
                if (Listener != null) {               //当监听器存在
                    Listener.refresh();         //通知监听器刷新
                }
            }
        });
        // The child adapter also gets data, the full list held by this adapter.
        recycler.setAdapter(childAdapter);

       // 最后一项底部留出间距
       if(helper.getAdapterPosition() == getData().size()-1){
           // These params assume the grid's parent is a LinearLayout. The last row gets a 15dp
           // bottom margin; other rows have it reset to 0.
           LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                   , ViewGroup.LayoutParams.MATCH_PARENT);
           // dip2px turns 15dp into pixels for this device's density.
           layoutParams.bottomMargin = DeviceUtils.dip2px(mContext,15);
           recycler.setLayoutParams(layoutParams);

       } else {
           // The view may come from the last row and still carry the 15dp margin, so it is reset
           // here. The cast needs the existing params to be MarginLayoutParams.
           ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recycler.getLayoutParams();
           layoutParams.bottomMargin = 0;
           recycler.setLayoutParams(layoutParams);
       }
    }

    /**
     * Called from the child adapter's refresh callback set up in convert.
     */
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
