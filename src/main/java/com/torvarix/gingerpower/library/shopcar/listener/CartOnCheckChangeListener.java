package com.torvarix.gingerpower.library.shopcar.listener;

import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.library.shopcar.CartAdapter;
import com.torvarix.gingerpower.library.shopcar.bean.ICartItem;

import java.util.List;

/**
 * Told by CartAdapter when the user ticks a row and whenever the totals need working out again.
 * A group row (item type 1) owns the child rows (item type 2) that follow it up to the next
 * row of another type.
 */
public abstract class CartOnCheckChangeListener {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private final RecyclerView recyclerView;
    private final CartAdapter adapter;

    public CartOnCheckChangeListener(RecyclerView recyclerView, CartAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    /**
     * Called when the row at position is ticked to isChecked, before the row takes that state.
     * Ticking a group sets all its children the same way; ticking a child checks its group when
     * every child of the group is (counting the ticked one as isChecked) and unchecks it
     * otherwise. The list is then redrawn. itemType is the type of the ticked row.
     */
    public void onCheckedChanged(List<ICartItem> data, int position, boolean isChecked, int itemType) {
        if (itemType == TYPE_GROUP) {
            for (int i = position + 1; i < data.size() && data.get(i).getItemType() == TYPE_CHILD; i++) {
                data.get(i).setChecked(isChecked);
            }
        } else if (itemType == TYPE_CHILD) {
            int groupPosition = position;
            while (groupPosition >= 0 && data.get(groupPosition).getItemType() == TYPE_CHILD) {
                groupPosition--;
            }
            if (groupPosition >= 0 && data.get(groupPosition).getItemType() == TYPE_GROUP) {
                boolean allChecked = true;
                for (int i = groupPosition + 1; i < data.size() && data.get(i).getItemType() == TYPE_CHILD; i++) {
                    if (!(i == position ? isChecked : data.get(i).isChecked())) {
                        allChecked = false;
                        break;
                    }
                }
                data.get(groupPosition).setChecked(allChecked);
            }
        }
        refresh();
    }

    /**
     * Called after any change of checked rows or quantities; bean is the changed row, or null
     * when several rows changed or the row is not known.
     */
    public abstract void onCalculateChanged(ICartItem bean);

    /** Redraws the rows, after the current layout pass when one is running. */
    private void refresh() {
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
