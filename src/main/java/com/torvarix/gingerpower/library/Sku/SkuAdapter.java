/*
 * Binds one spec group's choices to chips and forwards taps by position. The adapter never changes
 * a status or currentSelectedItem itself; whatever the listener changes shows on the chips only
 * after the list is notified and rebinds them.
 */
package com.torvarix.gingerpower.library.Sku;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

import java.util.List;

/**
 * Chips of one spec group. A chip shows its choice's status: selected for 1, disabled for 2
 * (out of stock for the current choices), plain for 0; the layout's state lists draw them.
 * Taps go to the OnClickListener, which updates the statuses and the current choice.
 */
public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.SkuViewHolder> {

    private final Context mContext;
    private final List<ProductBean.AttributesEntity.AttributeMembersEntity> attributeMembersEntities;
    /**
     * Only stored and returned here; it changes only through setCurrentSelectedItem.
     */
    private ProductBean.AttributesEntity.AttributeMembersEntity currentSelectedItem;
    private OnClickListener onClickListener;

    public SkuAdapter(Context context, List<ProductBean.AttributesEntity.AttributeMembersEntity> attributeMembersEntities) {
        this.mContext = context;
        this.attributeMembersEntities = attributeMembersEntities;
    }

    public List<ProductBean.AttributesEntity.AttributeMembersEntity> getAttributeMembersEntities() {
        return attributeMembersEntities;
    }

    public ProductBean.AttributesEntity.AttributeMembersEntity getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    public void setCurrentSelectedItem(ProductBean.AttributesEntity.AttributeMembersEntity currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public SkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view to the list itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sku, parent, false);
        return new SkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SkuViewHolder holder, int position) {
        ProductBean.AttributesEntity.AttributeMembersEntity entity = attributeMembersEntities.get(position);
        holder.tv_name.setText(entity.getName());
        // Statuses other than 1 and 2, such as 0, leave the chip unselected and enabled.
        holder.tv_name.setSelected(entity.getStatus() == 1);
        holder.tv_name.setEnabled(entity.getStatus() != 2);
        // A new listener is attached on every bind, replacing the one from the view's earlier
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, because the
                // row may have moved since; NO_POSITION, during a pending layout change, drops the
                // tap.
                int adapterPosition = holder.getAdapterPosition();
                if (onClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onClickListener.onItemClickListener(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no chips instead of failing.
        return attributeMembersEntities == null ? 0 : attributeMembersEntities.size();
    }

    public interface OnClickListener {
        void onItemClickListener(View view, int position);
    }

    static class SkuViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        SkuViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
