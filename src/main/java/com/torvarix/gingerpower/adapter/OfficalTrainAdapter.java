/*
 * Lays out training entries, each with a title and icon, and hides divider views by position so
 * items read as pairs. Even positions keep the right divider, and the final pair or lone last item
 * drops the bottom one.
 */
package com.torvarix.gingerpower.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Shopmodule;

import java.util.List;

/**
 * desc : 官方培训
 */
public class OfficalTrainAdapter extends BaseQuickAdapter<Shopmodule, BaseViewHolder> {

    public List<Shopmodule> data;

    public OfficalTrainAdapter(int layoutResId, List<Shopmodule> data) {
        super(layoutResId, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, Shopmodule item) {
        helper.setText(R.id.tv_title, item.getText());
        helper.setImageDrawable(R.id.img_tag, item.getDrawable());

        View mView_bottom = helper.getView(R.id.view_bottom);
        View mView_right = helper.getView(R.id.view_right);



        // Positions 0, 2, 4 and so on show the right divider; odd positions hide it.
        if (helper.getAdapterPosition() % 2 == 0) {
            mView_right.setVisibility(View.VISIBLE);
        } else {
            mView_right.setVisibility(View.GONE);
        }


        // 数量是偶数
        if (data.size() % 2 == 0) {
            if (data.size() - 1 == helper.getAdapterPosition()) {
                mView_bottom.setVisibility(View.GONE);
            } else if (data.size() - 2 == helper.getAdapterPosition()) {
                mView_bottom.setVisibility(View.GONE);
            } else {
                mView_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            // With an odd count such as 5, only position 4 hides the bottom divider. With an even
            // count such as 6, handled above, positions 4 and 5 both hide it.
            if (data.size() - 1 == helper.getAdapterPosition()) {
                mView_bottom.setVisibility(View.GONE);
            }else {
                mView_bottom.setVisibility(View.VISIBLE);
            }
        }

    }


}
