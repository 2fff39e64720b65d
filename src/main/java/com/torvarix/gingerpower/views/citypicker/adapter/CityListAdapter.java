/*
 * Feeds a RecyclerView from one list of City entries whose first slot is special.
 * updateLocateState replaces it with a located city, and it is drawn as a nested list of hot
 * cities when its section starts with 常. Other rows show a name and a +-prefixed code, and a tap
 * passes their position and City to the InnerListener. The LinearLayoutManager given through
 * setLayoutManager is used to redraw row 0 while it is visible and to jump to a section. The
 * stateChanged flag carries a pending location redraw between these calls.
 */
package com.torvarix.gingerpower.views.citypicker.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.citypicker.adapter.decoration.DividerItemDecoration;
import com.torvarix.gingerpower.views.citypicker.model.City;
import com.torvarix.gingerpower.views.citypicker.model.HotCity;
import com.torvarix.gingerpower.views.citypicker.model.LocatedCity;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.BaseViewHolder> {
    private Context mContext;

    private List<City> mData;
    private List<HotCity> mHotData;

    private boolean autoLocate;
    /**
     * Set when updateLocateState gets a different state. Only refreshLocationItem clears it, and
     * only once row 0 is on screen.
     */
    private boolean stateChanged;

    private InnerListener mInnerListener;

    private LinearLayoutManager mLayoutManager;

    private int locateState;

    private static final int VIEW_TYPE_LOCATION = 10;
    private static final int VIEW_TYPE_HOT = 11;


    public CityListAdapter(Context mContext, List<City> mData,List<HotCity> mHotData, int locateState) {
        this.mData = mData;
        this.mContext = mContext;
        this.mHotData = mHotData;
        this.locateState = locateState;
    }


    public void autoLocate(boolean auto) {
        autoLocate = auto;
    }

    public void setLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    public void updateData(List<City> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-empty mData, because remove(0) fails on an empty list. The located city takes
     * index 0 and the list size is unchanged.
     */
    public void updateLocateState(LocatedCity city, int state) {
        mData.remove(0);
        mData.add(0, city);

        if (this.locateState != state) {
            stateChanged = true;
        }
        this.locateState = state;

        refreshLocationItem();
    }

    public void refreshLocationItem() {
        // 如果定位数据没有发生变化，或者当前不在顶部，就不需要刷新
        if (stateChanged && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    public void scrollToSection(String targetSection) {
        if (mData == null || mData.isEmpty()) return;
        if (TextUtils.isEmpty(targetSection)) return;

        final int size = mData.size();
        for (int i = 0; i < size; i++) {
            // Compares first characters only, and the first match in list order wins. Every
            // section must be non-empty, or substring throws.
            if (TextUtils.equals(targetSection.substring(0, 1), mData.get(i).getSection().substring(0, 1))) {
                if (mLayoutManager != null) {
                    // Offset 0 puts the matched row at the top. Without a layout manager, the loop
                    // carries on and nothing scrolls.
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    if (TextUtils.equals(targetSection.substring(0, 1), "定")) {
                        // After a jump to the 定 section, row 0 is redrawn one second later if a
                        // change is still pending. Unlike refreshLocationItem, this does not clear
                        // the flag.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stateChanged) {
                                    notifyItemChanged(0);
                                }
                            }
                        }, 1000);
                    }
                    // 这里 break，保证一次只滚到目标位置
                    break;
                }
            }
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_HOT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_hot_layout, parent, false);
            return new HotViewHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout, parent, false);
        return new DefaultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if(holder instanceof DefaultViewHolder) {
            // The click handler keeps this bind-time position, so a tap reports where the row was
            // when it was last bound.
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            if (data == null) return;
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            defaultViewHolder.name.setText(data.getName());
            // For example, a code of 86 is shown as +86.
            defaultViewHolder.code.setText("+"+data.getCode());

            defaultViewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(pos, data);
                    }
                }
            });
        }

        if(holder instanceof HotViewHolder) {
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            if (data == null) return;
            // A new TopListAdapter is built on every bind and takes mInnerListener as it is now. A
            // listener set later reaches hot cities only after this row is bound again.
            TopListAdapter adapter = new TopListAdapter(mContext, mHotData);
            adapter.setInnerListener(mInnerListener);
            ((HotViewHolder)holder).mRecyclerView.setAdapter(adapter);

        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the hot row. Any other row, and a first row without the 常 prefix,
        // gets the view type from super and the default layout.
        if (position == 0 && mData.get(position).getSection().substring(0, 1).equals("常")) {
            return VIEW_TYPE_HOT;
        }
        return super.getItemViewType(position);
    }

    public void setInnerListener(InnerListener mInnerListener) {
        this.mInnerListener = mInnerListener;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HotViewHolder extends BaseViewHolder {
        RecyclerView mRecyclerView;
        HotViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.cp_hot_list);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL,false));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(itemView.getContext()), 0);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {
        TextView name;
        TextView code;

        RelativeLayout rl_content;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cp_list_item_name);
            code = itemView.findViewById(R.id.cp_list_item_code);
            rl_content = itemView.findViewById(R.id.rl_content);
        }
    }

}
