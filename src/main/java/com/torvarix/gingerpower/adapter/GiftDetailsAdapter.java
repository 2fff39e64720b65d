/*
 * Binds each GiftList entry of a gift plan to a row with the recipient's avatar, address,
 * nickname, paid price with a freight note, a selection checkbox and a delete icon. Checkbox
 * changes are written back into the entry and reported through the optional
 * GiftDetailsAdapterSelect so the owner can react to the new selection. The delete icon opens a
 * confirmation dialog; on confirm the adapter posts Gift/del with the stored plan_id and the
 * entry's order id and, on status 1, shows the reply message and calls the optional
 * GiftDetailRefresh. setFragmentActivity must come before a delete tap, since the dialog is built
 * on that activity, and setPlan_id before the confirm tap.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.GiftList;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class GiftDetailsAdapter
        extends BaseQuickAdapter<GiftList, BaseViewHolder> {
    private String plan_id;


    public interface GiftDetailsAdapterSelect {
        void onSelceted();
    }

    public interface GiftDetailRefresh {
        void onRefresh();
    }

    FragmentActivity fragmentActivity;

    /**
     * Both callbacks are optional; each is checked for null before it is called.
     */
    private GiftDetailsAdapterSelect giftDetailsAdapterSelect = null;
    private GiftDetailRefresh giftDetailRefresh = null;

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public GiftDetailsAdapter(int layoutResId, @Nullable List<GiftList> data) {
        super(layoutResId, data);
    }

    public GiftDetailsAdapter(@Nullable List<GiftList> data) {
        super(data);
    }

    public GiftDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 1 selects the freight wording that also shows the delivery fee; any other value selects the
     * other wording.
     */
    private int isMeFreight;

    private String fregiht;

    public void setIsMeFreight(int isMeFreight) {
        this.isMeFreight = isMeFreight;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GiftList receive) {
        // fregiht is recomputed from isMeFreight on every bind, so a change through setIsMeFreight
        // shows up at the next rebind.
        if (isMeFreight == 1) {
            fregiht = "含运费";
        } else {
            fregiht = "不含运费";
        }
        Glide.with(mContext).load(receive.getUser().getHeadimgurl()).into((ImageView) helper.getView(R.id.iv_usericon));
        float pay_price = receive.getPay_price();
        helper.setText(R.id.tv_address_name, receive.getProfile().getConsignee())
                .setText(R.id.tv_address_phone, receive.getProfile().getMobile())
                .setText(R.id.tv_address_info, receive.getProfile().getRegion_name() + receive.getProfile().getAddress())
                .setText(R.id.tv_shop_name, receive.getUser().getNickname());
        TextView tv_pay_price = helper.itemView.findViewById(R.id.tv_pay_price);
        if (isMeFreight == 1) {
            // With isMeFreight 1 and a delivery fee of 8, the text is the formatted price followed
            // by " (", the freight wording and "8元)"; otherwise only the wording sits in the
            // parentheses.
            tv_pay_price.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(pay_price))
                    + " (" + fregiht + receive.getDelivery_fee() + "元)");
        } else {
            tv_pay_price.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(pay_price))
                    + " (" + fregiht + ")");
        }

        CheckBox add_chekbox = helper.itemView.findViewById(R.id.add_chekbox);
        // The new listener is attached before setChecked below, so the listener of the entry this
        // recycled row showed before cannot receive the change and write into that entry. If
        // setChecked does change the state, this listener runs, writes the same value back and
        // calls onSelceted.
        add_chekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                receive.setSelect(isChecked);
                if (giftDetailsAdapterSelect != null)
                    giftDetailsAdapterSelect.onSelceted();
            }
        });
        if (receive.isSelect())
            add_chekbox.setChecked(true);
        else
            add_chekbox.setChecked(false);

        TextView tv_paly_status = helper.itemView.findViewById(R.id.tv_paly_status);
        TextView tv_pay_type = helper.itemView.findViewById(R.id.tv_pay_type);
        ImageView iv_delete_address = helper.itemView.findViewById(R.id.iv_delete_address);
        // INVISIBLE keeps the icon's space in the layout when deletion is not allowed, so the row
        // layout does not shift.
        if (receive.getDelable() == 0) {
            iv_delete_address.setVisibility(View.INVISIBLE);
        } else {
            iv_delete_address.setVisibility(View.VISIBLE);
        }
        iv_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(receive.getOrder_id());
            }
        });
        tv_paly_status.setText(receive.getOrder_status_str());
        // Only the exact status string compared here gets text_color; every other status is shown
        // in main_color.
        if (receive.getOrder_status_str().equals("已支付")) {
            tv_paly_status.setTextColor(mContext.getResources().getColor(R.color.text_color));
        } else {
            tv_paly_status.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }
        // A checkable of 0 makes the box untappable with the ic_un_select drawable, though
        // setChecked above still sets its state from the model.
        if (receive.getCheckable() == 0) {
            add_chekbox.setClickable(false);
            add_chekbox.setButtonDrawable(R.drawable.ic_un_select);
            tv_pay_type.setText("已支付金额:");
        } else {
            tv_pay_type.setText("待支付金额:");

            add_chekbox.setClickable(true);
            add_chekbox.setButtonDrawable(R.drawable.cb_selector);
        }

    }

    /**
     * order_id and dialog are captured by the button listeners, so the request sends the order of
     * the row whose icon was tapped.
     */
    private void showDeleteDialog(String order_id) {
        CommonDialog dialog = new CommonDialog(fragmentActivity);
        dialog.setTitle("确定要删除吗?");
        dialog.setMessage("");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // plan_id is read from the field when confirm is tapped, so the value set last by
                // setPlan_id is sent.
                OkHttpUtils.post("Gift/del")
                        .params("plan_id", plan_id)
                        .params("order_id", order_id)
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(boolean isFromCache, @Nullable String result, Request request, @Nullable Response response) {
                                // A null or empty reply is ignored. Only status 1 shows the
                                // message and asks the owner to refresh the list.
                                if (!StringUtils.isEmpty(result)) {
                                    L.e("URL", result);
                                    // The reply is parsed with Gson into TResultWrapper; only its
                                    // status and message are read.
                                    TResultWrapper tResultWrapper = new Gson().fromJson(result, TResultWrapper.class);
                                    if (tResultWrapper.getStatus() == 1) {
                                        Toasts.show(tResultWrapper.getMsg());
                                        if (giftDetailRefresh != null)
                                            giftDetailRefresh.onRefresh();
                                    }
                                }
                            }
                        });
                // The dialog is dismissed once the request has been started, without waiting for
                // onResponse.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setGiftDetailsAdapterSelect(GiftDetailsAdapterSelect giftDetailsAdapterSelect) {
        this.giftDetailsAdapterSelect = giftDetailsAdapterSelect;
    }

    public void setGiftDetailRefresh(GiftDetailRefresh giftDetailRefresh) {
        this.giftDetailRefresh = giftDetailRefresh;
    }
}
