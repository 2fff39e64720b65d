package com.torvarix.gingerpower.library.shopcar;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvarix.gingerpower.library.shopcar.bean.ICartItem;
import com.torvarix.gingerpower.library.shopcar.listener.CartOnCheckChangeListener;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;

import java.util.List;

/**
 * Adapter of a flat cart list. Each row's getItemType() picks its kind: 1 a group (brand) row,
 * 2 a child (goods) row, anything else a plain row. A group owns the child rows that follow it
 * up to the next row of another type. Subclasses give the three layouts and holders and bind
 * their own views after calling super.onBindViewHolder.
 */
public abstract class CartAdapter<VH extends CartViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    protected Context mContext;
    protected List<ICartItem> mDatas;
    protected CartOnCheckChangeListener onCheckChangeListener;

    @SuppressWarnings("unchecked")
    public CartAdapter(Context context, List<? extends ICartItem> datas) {
        this.mContext = context;
        this.mDatas = (List<ICartItem>) datas;
    }

    @LayoutRes
    protected abstract int getNormalItemLayout();

    @LayoutRes
    protected abstract int getGroupItemLayout();

    @LayoutRes
    protected abstract int getChildItemLayout();

    protected abstract VH getNormalViewHolder(View itemView);

    protected abstract VH getGroupViewHolder(View itemView);

    protected abstract VH getChildViewHolder(View itemView);

    public void setOnCheckChangeListener(CartOnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /** The rows as given to the constructor; the same list is changed by the remove methods. */
    public List<ICartItem> getData() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getItemType();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final VH holder;
        if (viewType == TYPE_GROUP) {
            holder = getGroupViewHolder(inflater.inflate(getGroupItemLayout(), parent, false));
        } else if (viewType == TYPE_CHILD) {
            holder = getChildViewHolder(inflater.inflate(getChildItemLayout(), parent, false));
        } else {
            holder = getNormalViewHolder(inflater.inflate(getNormalItemLayout(), parent, false));
        }
        if (holder.mCheckBox != null) {
            // A click, not a change listener, so that setting the box while binding is not taken
            // for the user's choice. The box has already toggled when the click arrives.
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onItemChecked(position, holder.mCheckBox.isChecked());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ICartItem item = mDatas.get(position);
        holder.mICartItem = item;
        if (holder.mCheckBox != null) {
            holder.mCheckBox.setChecked(item.isChecked());
        }
    }

    /**
     * The listener sees the ticked row still in its old state (the app's listeners read it and
     * turn it themselves); the row has the new state afterwards either way.
     */
    private void onItemChecked(int position, boolean isChecked) {
        ICartItem item = mDatas.get(position);
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckedChanged(mDatas, position, isChecked, item.getItemType());
        }
        item.setChecked(isChecked);
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCalculateChanged(item);
        }
    }

    /** Checks or unchecks every group and child row. */
    public void checkedAll(boolean isChecked) {
        for (ICartItem item : mDatas) {
            if (item.getItemType() == TYPE_GROUP || item.getItemType() == TYPE_CHILD) {
                item.setChecked(isChecked);
            }
        }
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCalculateChanged(null);
        }
    }

    /**
     * Removes every checked child row, and every group whose children were all removed by it.
     * Groups that had no children to begin with stay.
     */
    public void removeChecked() {
        int i = 0;
        while (i < mDatas.size()) {
            if (mDatas.get(i).getItemType() != TYPE_GROUP) {
                i++;
                continue;
            }
            int groupPosition = i;
            int children = 0;
            int removed = 0;
            int j = groupPosition + 1;
            while (j < mDatas.size() && mDatas.get(j).getItemType() == TYPE_CHILD) {
                children++;
                if (mDatas.get(j).isChecked()) {
                    mDatas.remove(j);
                    removed++;
                } else {
                    j++;
                }
            }
            if (children > 0 && removed == children) {
                mDatas.remove(groupPosition);
                i = groupPosition;
            } else {
                i = j;
            }
        }
        // Child rows with no group before them.
        for (int k = mDatas.size() - 1; k >= 0; k--) {
            if (mDatas.get(k).getItemType() == TYPE_CHILD && mDatas.get(k).isChecked()) {
                mDatas.remove(k);
            }
        }
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCalculateChanged(null);
        }
    }

    /**
     * Removes the child row at position. Its group goes too when it has no child left;
     * otherwise the group is checked when all its remaining children are.
     */
    public void removeChild(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        ICartItem removedItem = mDatas.remove(position);
        int groupPosition = position - 1;
        while (groupPosition >= 0 && mDatas.get(groupPosition).getItemType() == TYPE_CHILD) {
            groupPosition--;
        }
        if (groupPosition >= 0 && mDatas.get(groupPosition).getItemType() == TYPE_GROUP) {
            int children = 0;
            boolean allChecked = true;
            for (int i = groupPosition + 1; i < mDatas.size() && mDatas.get(i).getItemType() == TYPE_CHILD; i++) {
                children++;
                allChecked &= mDatas.get(i).isChecked();
            }
            if (children == 0) {
                mDatas.remove(groupPosition);
            } else {
                mDatas.get(groupPosition).setChecked(allChecked);
            }
        }
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCalculateChanged(removedItem);
        }
    }
}
