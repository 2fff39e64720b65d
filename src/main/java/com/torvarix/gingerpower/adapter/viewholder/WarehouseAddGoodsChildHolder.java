/*
 * Drives one editable cart row for adding goods, where plus, minus and the count view each change
 * the quantity of the bound GoodsBean. Plus and minus act on the row's count directly. Tapping the
 * count opens a dialog whose own plus and minus run the same add and reduce code against an
 * EditText instead of the row's TextView. Every change ends in LoadData, which stores the count on
 * the item, shows it in the row and calls onNeedCalculate so the subclass can refresh totals. add
 * caps the count at the item's max and lifts a count below the base count up to it, while reduce
 * drops straight from the base count to zero.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;

/**
 * mICartItem, inherited from CartViewHolder, must be a GoodsBean before any click, because every
 * handler casts it.
 */
public abstract class WarehouseAddGoodsChildHolder extends CartViewHolder implements View.OnClickListener {

    public TextView tv_price;
    public TextView tv_type;//类型
    public TextView tv_num;//数量
    public TextView tv_stock;//库存
    public TextView tv_add, tv_reduce;
    public View view_line;//分割线
    /**
     * Used to build the quantity dialog and to read the colors for the minus button.
     */
    public Context context;

    public WarehouseAddGoodsChildHolder(View view, int viewType, Context context) {
        super(view, viewType);
        this.context = context;
        tv_price = view.findViewById(R.id.tv_price);
        tv_type = view.findViewById(R.id.tv_type);
        tv_num = view.findViewById(R.id.tv_num);
        tv_stock = view.findViewById(R.id.tv_stock);
        tv_add = view.findViewById(R.id.tv_add);
        tv_reduce = view.findViewById(R.id.tv_reduce);
        // The holder is its own listener for all three views, and onClick tells them apart by view
        // id.
        tv_add.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_num.setOnClickListener(this);
        view_line = view.findViewById(R.id.view_line);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_add:
                //点击加
                add(tv_num, tv_reduce, tv_add, null);
                break;
            case R.id.tv_reduce://点击减
                // The base count is a string on the item, so a non-numeric value throws
                // NumberFormatException here.
                reduce(tv_num, tv_reduce, tv_add, null, Integer.valueOf(((GoodsBean) mICartItem).getBaseNum()));
                break;
            case R.id.tv_num://点击数量
                // The dialog starts from the count shown in the row, so that text must be a plain
                // integer for parseInt to succeed.
                ShowDialog(Integer.parseInt(tv_num.getText().toString()), Integer.valueOf(((GoodsBean) mICartItem).getMaxNum()), ((GoodsBean) mICartItem).getGoods_id(), Integer.valueOf(((GoodsBean) mICartItem).getBaseNum()));
                break;
        }
    }


    private void ShowDialog(final int num, final int maxNum, String cart_id, final int baseNum) {
        final CommonDialog dialog = new CommonDialog(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_shopcar_num, null);
        final EditText edit_num = layout.findViewById(R.id.edit_num);
        edit_num.setText(String.valueOf(num));
        //监听edit，如果输入的值超过最大购买限制，就Toast提示并且赋值当前最大数量
        edit_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!StringUtils.isEmpty(edit_num.getText().toString())) {//不为空
                    // Calling setText from inside onTextChanged fires this listener again, but the
                    // new text equals maxNum, so the check fails and the loop stops after one
                    // pass.
                    if (Integer.parseInt(edit_num.getText().toString()) > maxNum) {//当前edit控件的值如果超过最大购买限制
                        Toasts.show("最多只能购买" + maxNum + "件");
                        edit_num.setText(maxNum + "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves the cursor to the end after every edit, including the clamp to maxNum, so
                // typing continues after the last digit.
                edit_num.setSelection(edit_num.getText().length());
            }
        });

        final TextView tv_add = layout.findViewById(R.id.tv_add);
        final TextView tv_reduce = layout.findViewById(R.id.tv_reduce);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(null, tv_reduce, tv_add, edit_num);
            }
        });
        // The minus button starts dimmed when the opening count is 1 or less, matching the colors
        // reduce sets later.
        if (num <= 1) {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_line_color));
        } else {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_light_color));
        }
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reduce(null, tv_reduce, tv_add, edit_num, baseNum);
            }
        });

        dialog.setContentView(layout);
        dialog.setTitle("修改购买数量");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK rules: an empty or non-positive entry commits 0, an entry between 1 and
                // baseNum minus 1 only shows a toast and leaves the dialog open, and any other
                // entry is committed. For example, with baseNum 5, entering 3 is rejected and
                // entering 6 is saved.
                if (!StringUtils.isEmpty(edit_num.getText().toString())) {
                    if (Integer.parseInt(edit_num.getText().toString()) <= 0) {
                        LoadData(0);
                        dialog.dismiss();
                    } else if (Integer.parseInt(edit_num.getText().toString()) < baseNum) {
                        Toasts.show("最少购买" + baseNum + "件");
                    } else {
                        LoadData(Integer.valueOf(edit_num.getText().toString()));
                        dialog.dismiss();
                    }
                } else {
                    LoadData(0);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Exactly one source is used: tv_num when it is non-null (row buttons), otherwise editText
     * (dialog buttons), where empty text counts as 0.
     */
    private void add(TextView tv_num, TextView tv_reduce, TextView tv_add, EditText editText) {
        int num;
        if (tv_num != null) {
            num = Integer.valueOf(tv_num.getText().toString());
        } else {
            if (!StringUtils.isEmpty(editText.getText().toString())) {
                num = Integer.valueOf(editText.getText().toString());
            } else {
                num = 0;
            }

        }
        if (num < ((GoodsBean) mICartItem).getMaxNum()) {//如果小于最大购买数量
            // Below the minimum, the count jumps to a positive baseNum in one step. For example,
            // num 0 or 3 with baseNum 5 becomes 5, while 7 becomes 8.
            if (num < Integer.parseInt(((GoodsBean) mICartItem).getBaseNum())) {//如果小于最小购买数量
                if (Integer.parseInt(((GoodsBean) mICartItem).getBaseNum()) > 0) {//如果最小限购大于0
                    num = Integer.parseInt(((GoodsBean) mICartItem).getBaseNum());
                    if (tv_num != null) {
                        tv_num.setText(String.valueOf(num));
                    } else {
                        editText.setText(String.valueOf(num));
                    }
                } else {
                    num++;
                    if (tv_num != null) {
                        tv_num.setText(String.valueOf(num));
                    } else {
                        editText.setText(String.valueOf(num));
                    }
                }
            } else {
                num++;
                if (tv_num != null) {
                    tv_num.setText(String.valueOf(num));
                } else {
                    editText.setText(String.valueOf(num));
                }
            }
            LoadData(num);
        } else {
            // At or above the max, the count is reset to the max but LoadData is not called, so
            // the item's stored count is left unchanged on this branch.
            Toasts.show("已达到最大购买数量");
            if (tv_num != null) {
                tv_num.setText(String.valueOf(((GoodsBean) mICartItem).getMaxNum()));
            } else {
                editText.setText(String.valueOf(((GoodsBean) mICartItem).getMaxNum()));
            }

        }


        // This only ever brightens the minus button; dimming is left to reduce and to the dialog's
        // opening check.
        if (num > 0) {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_light_color));
        }
    }

    /**
     * Reads the count the same way add does, except that empty dialog text counts as mBaseNum,
     * which the first branch then turns into 0.
     */
    private void reduce(TextView tv_num, TextView tv_reduce, TextView tv_add, EditText editText, int mBaseNum) {
        int num;
        if (tv_num != null) {
            num = Integer.valueOf(tv_num.getText().toString());
        } else {
            if (!StringUtils.isEmpty(editText.getText().toString())) {
                num = Integer.valueOf(editText.getText().toString());
            } else {
                num = mBaseNum;
            }

        }
        // At the base count the quantity drops to zero in one step. For example, with base 5: 5
        // becomes 0, 7 becomes 6, and 0 reaches the toast branch. With base 0, a count of 0
        // matches here and stays 0 without a toast.
        if (num == mBaseNum) {
            num = num - mBaseNum;
            if (tv_num != null) {
                tv_num.setText(String.valueOf(num));
            } else {
                editText.setText(String.valueOf(num));
            }
            LoadData(num);
        } else if (num > 0) {
            num--;
            if (tv_num != null) {
                tv_num.setText(String.valueOf(num));
            } else {
                editText.setText(String.valueOf(num));
            }
            LoadData(num);
        } else {
            Toasts.show("不能再减了");
            // Only the dialog path resets its text to the base count; the row's count is left as
            // is.
            if (editText != null) {
                editText.setText(mBaseNum + "");
            }
        }

        // Dims minus once the count reaches zero and brightens it otherwise, tracking the value
        // just written.
        if (num <= 0) {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_line_color));
        } else {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_light_color));
        }
    }

    /**
     * tv_num here is the row's field, not a parameter, so taps inside the dialog also update the
     * row's count and trigger recalculation right away, before OK or Cancel is pressed.
     */
    private void LoadData(int num) {
        ((GoodsBean) mICartItem).setNumber(num + "");
        ((GoodsBean) mICartItem).setGoods_amount(num);


        tv_num.setText(num + "");
        onNeedCalculate();
    }

    /**
     * Called after every stored count change, so the subclass can recompute whatever depends on
     * the item's quantity.
     */
    public abstract void onNeedCalculate();
}
