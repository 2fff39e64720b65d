/*
 * Drives an editable list of delivery-number entries, where each row has a courier label, a number
 * field, a scan button and a delete button. Text typed into a row is written straight back into
 * that row's ExpressNumber. Delete removes the entry from the shared list unless its type is "0".
 * The courier and scan taps go to the registered RefreshDataListener with a code and the row
 * position, so the host does the picking and then updates the entry.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.ExpressNumber;

import java.util.List;

/**********************************
 * ClassName: com.torvarix.gingerpower.adapter.ExpressNumberAdapter
 * ClassFunction: 快递单号输入列表的adapter
 **********************************/
public class ExpressNumberAdapter extends BaseQuickAdapter<ExpressNumber, BaseViewHolder> {
    private Context mContext;
    private List<ExpressNumber> data;

    public ExpressNumberAdapter(int layoutResId, @Nullable List<ExpressNumber> data) {
        super(layoutResId, data);
    }

    public ExpressNumberAdapter(int layoutResId, @Nullable List<ExpressNumber> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.data = data;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final ExpressNumber item) {

        TextView tv_select_kuaidi = helper.itemView.findViewById(R.id.tv_select_kuaidi);
        EditText et_input_delivery = helper.itemView.findViewById(R.id.et_input_delivery);
        ImageView iv_saoyisao = helper.itemView.findViewById(R.id.iv_saoyisao);
        ImageView iv_delete = helper.itemView.findViewById(R.id.iv_delete);

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries of type "0" cannot be deleted, and their icon is drawn grey further
                // down.
                if (item.getType().equals("0")) {
                    return;
                }
                // data is set only by the three-argument constructor; notifyDataSetChanged redraws
                // every row after the removal.
                data.remove(item);
                notifyDataSetChanged();
            }
        });

        iv_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Listener != null) {
                    // Code 2 means scan and code 1 means courier. The position is read at tap
                    // time, so it reflects where the row sits after earlier removals.
                    Listener.refresh(2, helper.getAdapterPosition());
                }
            }
        });
        tv_select_kuaidi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Listener != null) {
                    Listener.refresh(1, helper.getAdapterPosition());
                }
            }
        });
        // An empty company shows the "选择快递" prompt instead. getCompany must not return null, or
        // equals throws.
        if (item.getCompany().equals("")) {
            tv_select_kuaidi.setText("选择快递");
        } else {
            tv_select_kuaidi.setText(item.getCompany());
        }
        if (item.getType().equals("0")) {
            iv_delete.setImageResource(R.drawable.shanchu_gray);
        } else {
            iv_delete.setImageResource(R.drawable.shanchu_black);
        }
        // The cursor goes to the end of the text: a number "SF123" gives setSelection(5).
        if (!item.getNumber().equals("")) {
            et_input_delivery.setText(item.getNumber());
            et_input_delivery.setSelection(item.getNumber().length());
        }

        // addTextChangedListener adds to the field's watchers rather than replacing them, so every
        // bind adds one more watcher that writes into this item.
        et_input_delivery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setNumber(editable.toString());
            }
        });

        // Rows are never reused for other items, so no EditText keeps a watcher from an earlier
        // item and writes typed text into the wrong entry.
        helper.setIsRecyclable(false);
    }

    public ExpressNumberAdapter.RefreshDataListener Listener;

    public void setRefreshDataListener(ExpressNumberAdapter.RefreshDataListener Listener) {
        this.Listener = Listener;
    }

    //这个是自定义的接口  , 里面只有一个方法
    public interface RefreshDataListener {
        /**
         * index tells the host which control was tapped (1 courier, 2 scan), and position is the
         * row's adapter position.
         */
        void refresh(int index, int position);
    }
}
