/*
 * Renders one RecyclerView section: a header with brand_name, one row per OrderModel in mData, and
 * a footer with a count and subtotal line plus a message box. Rows let the user change an order's
 * number with +/- buttons or through an edit dialog. Each accepted change updates the OrderModel
 * in place and posts a StoreInfoEvent with code 2030 on the default EventBus; the rows themselves
 * are not redrawn here. Increases are refused when totalMoney(), summed over all of mData, would
 * exceed the price string. Text typed in the footer box is kept in msg and read back through
 * getMsg.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmFootHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmHeadHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponChanpinSection extends StatelessSection {

    private List<OrderModel> mData;
    private Context mContext;
    /**
     * num and price are display strings for the footer. price is also the spending ceiling, parsed
     * with Double.valueOf on every increase, so it must be numeric.
     */
    private String brand_name;
    private String num;
    private String price;
    private String msg;
    /**
     * Scratch total, reset and refilled by every totalMoney call; it is only meaningful right
     * after one.
     */
    private double total_price;
    /**
     * 1 hides the message box, 2 hides the total line, and any other value shows both. The
     * five-argument constructor leaves it at 0, so both are shown.
     */
    private int is_show_msg;

    /**
     * A field rather than a local, so the last dialog opened owns it; OK falls back to it when the
     * new total is too high.
     */
    int beforeNumber;

    /**
     * Uses item_order_list for rows, while the five-argument constructor uses
     * item_chanpin_order_list. Both are bound through OrderListHolder, so each layout needs the
     * same view ids.
     */
    public CouponChanpinSection(Context context, List<OrderModel> mData, String brand_name, String num, String price, int is_show_msg) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_confirm_foot)
                .build());

        this.mContext = context;
        this.mData = mData;
        this.brand_name = brand_name;
        this.num = num;
        this.price = price;
        this.is_show_msg = is_show_msg;
    }

    public CouponChanpinSection(Context context, List<OrderModel> mData, String brand_name, String num, String price) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_chanpin_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_confirm_foot)
                .build());

        this.mContext = context;
        this.mData = mData;
        this.brand_name = brand_name;
        this.num = num;
        this.price = price;
    }

    @Override
    public int getContentItemsTotal() {
        // mData must be non-null here, even though totalMoney tolerates null.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderModel order = mData.get(position);
        OrderListHolder orderListHolder = (OrderListHolder) holder;

        // fixednum is a string parsed on every bind, so a non-numeric value throws. A positive
        // value locks the count: "3" hides the +/- controls and shows "x3". Zero or a negative
        // value shows the controls.
        if (Integer.valueOf(order.getFixednum()) > 0) {
            orderListHolder.ll_add_reduce.setVisibility(View.GONE);
            orderListHolder.tv_fix_number.setVisibility(View.VISIBLE);
            orderListHolder.tv_fix_number.setText("x" + order.getFixednum());
        } else {
            orderListHolder.ll_add_reduce.setVisibility(View.VISIBLE);
            orderListHolder.tv_fix_number.setVisibility(View.GONE);
        }

        orderListHolder.tv_title.setText(order.getGoods_name());
        orderListHolder.tv_sku.setText(order.getSku_str());
        orderListHolder.tv_price.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(order.getPrice())));
        Glide.with(mContext).load(order.getImgs()).into(orderListHolder.img);

        orderListHolder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reduction stops at minnum. For example, with number 1 and minnum 1, a click only
                // shows the toast.
                if (order.getNumber() <= order.getMinnum()) {
                    Toast.makeText(mContext, "最少减少数量" + order.getMinnum(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the model changes here. tv_number is written only during bind, so the row
                // shows the new number once it is bound again.
                order.setNumber(order.getNumber() - 1);
                EventBus.getDefault().post(new StoreInfoEvent(2030));

            }
        });
        orderListHolder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A maxnum of 0 means there is no upper limit.
                if (order.getMaxnum() != 0 && order.getNumber() >= order.getMaxnum()) {
                    Toast.makeText(mContext, "最多增加数量" + order.getMaxnum(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number is raised before the check because totalMoney reads the numbers from
                // the models. Example: with price "100", a row at 30 each going from 3 to 4 gives
                // 120 > 100, so it is set back to 3 and no event is posted.
                order.setNumber(order.getNumber() + 1);

                //判断是否大于 兑换商品的金额
                if (totalMoney() > Double.valueOf(price)){
                    Toast.makeText(mContext, "兑换商品最高金额不高于" + price, Toast.LENGTH_SHORT).show();
                    order.setNumber(order.getNumber() - 1);
                    return;
                }

                EventBus.getDefault().post(new StoreInfoEvent(2030));

            }
        });

        orderListHolder.tv_number.setText(order.getNumber() + "");

        orderListHolder.tv_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog(mContext, order);
            }
        });

    }

    /**
     * Dialog for editing one order's number. The text watcher clamps typed values to maxnum, and
     * OK raises them to minnum. The +/- buttons change the model at once; typed text reaches the
     * model only on OK.
     */
    private void ShowDialog(final Context context, final OrderModel order) {

        final CommonDialog dialog = new CommonDialog(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_shopcar_num, null);
        final EditText edit_num = layout.findViewById(R.id.edit_num);
        // The dialog starts from the model's number, not from the row's text.
        edit_num.setText(order.getNumber() + "");
        edit_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the model's number, not the typed text. Typed digits only reach the
                // model on OK, so this is the value OK restores. Because the +/- buttons call
                // setText too, each press also overwrites it.
                beforeNumber = order.getNumber();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(edit_num.getText().toString())) {
                    return;
                }
                // Text beyond int range is replaced by the model's number. Clamping replaces the
                // text, which fires this watcher again. The second pass is within range, so the
                // recursion stops.
                int typed;
                try {
                    typed = Integer.parseInt(edit_num.getText().toString());
                } catch (NumberFormatException e) {
                    edit_num.setText(order.getNumber() + "");
                    return;
                }
                // With maxnum 5, typing 12 shows the toast and replaces the text with "5". When
                // maxnum is 0, any in-range number stays.
                if (typed > order.getMaxnum()) {
                    if (order.getMaxnum() != 0) {
                        Toast.makeText(mContext, "最多增加数量" + order.getMaxnum(), Toast.LENGTH_SHORT).show();
                        edit_num.setText(order.getMaxnum() + "");
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置光标的位置
                edit_num.setSelection(edit_num.getText().length());
            }
        });
        TextView tv_add = layout.findViewById(R.id.tv_add);
        TextView tv_reduce = layout.findViewById(R.id.tv_reduce);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order.getMaxnum() != 0 && order.getNumber() >= order.getMaxnum()) {
                    Toast.makeText(mContext, "最多增加数量" + order.getMaxnum(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The text is set before the model, so the watcher already sees the new value. It
                // is within maxnum because of the check above.
                int num = order.getNumber() + 1;
                edit_num.setText(num + "");
                order.setNumber(num);

                //判断是否大于 兑换商品的金额
                if (totalMoney() > Double.valueOf(price)){
                    Toast.makeText(mContext, "兑换商品最高金额不高于" + price, Toast.LENGTH_SHORT).show();
                    // On rollback the text is reset as well as the model, so the dialog keeps
                    // showing the number that was accepted.
                    order.setNumber(num - 1);
                    edit_num.setText((num - 1) + "");
                    return;
                }

                EventBus.getDefault().post(new StoreInfoEvent(2030));
            }
        });

        // The colour is chosen once, when the dialog opens, from the number at that moment. It
        // does not change as the buttons move the number.
        if (order.getNumber() <= order.getMinnum()) {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_line_color));
        } else {
            tv_reduce.setTextColor(context.getResources().getColor(R.color.text_light_color));
        }
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the model's number, not the typed text, so unsaved typing does not
                // affect this limit.
                if (order.getNumber() <= order.getMinnum()) {
                    Toast.makeText(mContext, "最少减少数量" + order.getMinnum(), Toast.LENGTH_SHORT).show();
                    return;
                }
                int num = order.getNumber() - 1;
                order.setNumber(num);
                edit_num.setText(num + "");

                EventBus.getDefault().post(new StoreInfoEvent(2030));
            }
        });

        dialog.setContentView(layout);
        dialog.setTitle("修改购买数量");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text the dialog just closes. A number below minnum is raised to
                // minnum in the text and the dialog stays open. Otherwise the typed number is
                // applied and the total is checked. If it exceeds price, beforeNumber is restored
                // and the dialog stays open.
                if (!StringUtils.isEmpty(edit_num.getText().toString())) {
                    // By this point the watcher has replaced out-of-range text and clamped values
                    // above maxnum. Only the minnum check is left.
                    int num = Integer.valueOf(edit_num.getText().toString());
                    if (num < order.getMinnum()) {
                        Toast.makeText(mContext, "最少减少数量" + order.getMinnum(), Toast.LENGTH_SHORT).show();
                        edit_num.setText(order.getMinnum() + "");
                        return;
                    }
                    order.setNumber(num);

                    //判断是否大于 兑换商品的金额
                    if (totalMoney() > Double.valueOf(price)){
                        Toast.makeText(mContext, "兑换商品最高金额不高于" + price, Toast.LENGTH_SHORT).show();
                        order.setNumber(beforeNumber);
                        return;
                    }

                    EventBus.getDefault().post(new StoreInfoEvent(2030));
                    dialog.dismiss();


                } else {
                    dialog.dismiss();
                }


            }
        });
        dialog.show();

    }

    /**
     * Sums count × price over every order in mData. The count is fixednum when that is positive,
     * otherwise number. Example: A with fixednum "2" at "10" and B with fixednum "0", number 3 at
     * "5" give 20 + 15 = 35. Returns 0 when mData is null.
     */
    private double totalMoney() {

        if (mData == null) {
            return 0;
        }
        total_price = 0;
        for (int i = 0; i < mData.size(); i++) {
            OrderModel order = mData.get(i);
            double price = 0;
            if (Integer.valueOf(order.getFixednum()) > 0) {
                price = Integer.valueOf(order.getFixednum()) * Double.valueOf(order.getPrice());
            } else {
                price = order.getNumber() * Double.valueOf(order.getPrice());
            }
            total_price += price;
        }

        return total_price;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new OrderConfirmHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        TextView tv_brand = holder.itemView.findViewById(R.id.tv_brand);
        tv_brand.setText(brand_name);

    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderConfirmFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);

        TextView tv_total_number_money = holder.itemView.findViewById(R.id.tv_total_number_money);
        // The footer shows the num and price passed to the constructor, not totalMoney(). It does
        // not change when row counts change.
        tv_total_number_money.setText("共" + num + "件商品 小计:" + mContext.getResources().getString(R.string.rmb_X, Double.valueOf(price)));
        final EditText et_msg = holder.itemView.findViewById(R.id.et_msg);

        if (is_show_msg == 1){
            et_msg.setVisibility(View.GONE);
            tv_total_number_money.setVisibility(View.VISIBLE);
        } else if (is_show_msg == 2) {
            et_msg.setVisibility(View.VISIBLE);
            tv_total_number_money.setVisibility(View.GONE);
        } else {
            et_msg.setVisibility(View.VISIBLE);
            tv_total_number_money.setVisibility(View.VISIBLE);
        }

        // A recycled footer view still carries the watcher from its previous bind. Keeping each
        // watcher in the view's tag lets it be removed here, so only one watcher writes msg.
        // Without this, every rebind would add another one.
        Object oldWatcher = et_msg.getTag(R.id.et_msg);
        if (oldWatcher instanceof TextWatcher) {
            et_msg.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher msgWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // msg follows every keystroke. A rebind does not copy msg back into et_msg.
                msg = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_msg.setTag(R.id.et_msg, msgWatcher);
        et_msg.addTextChangedListener(msgWatcher);

    }

    /**
     * Returns null until the user types or setMsg is called.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
