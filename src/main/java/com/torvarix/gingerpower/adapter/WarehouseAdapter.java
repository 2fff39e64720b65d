/*
 * Drives a warehouse list of normal title rows, group rows (goods name, position, image) and child
 * rows (SKU, price, count) on top of CartAdapter. A child row whose merge and split flags differ
 * shows a more icon that opens one shared popup offering merge or split. Choosing an action
 * fetches merge/split details and opens a quantity dialog. Its plus and minus buttons ask the
 * server to recalculate the resulting goods, and OK submits the change. The popup, its labels and
 * the selected goods_id are shared state, so the last tapped row decides what a popup action
 * sends.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.WarehouseChildHolder;
import com.torvarix.gingerpower.adapter.viewholder.WarehouseGroupHolder;
import com.torvarix.gingerpower.adapter.viewholder.WarehouseNormalHolder;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.CartAdapter;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;
import com.torvarix.gingerpower.model.CacluResultModel;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.GoodsFilterEvent;
import com.torvarix.gingerpower.model.MergeSplitDetailModel;
import com.torvarix.gingerpower.model.NormalBean;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.ScreenUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WarehouseAdapter extends CartAdapter<CartViewHolder> {

    /**
     * These initializers run after the CartAdapter constructor returns, so one popup view and
     * window are built per adapter and reused by every child row.
     */
    private View pop_view = View.inflate(mContext, R.layout.item_popuwindow_tv, null);
    private PopupWindow mPop = new PopupWindow(pop_view, ScreenUtils.dip2px(60, mContext), ScreenUtils.dip2px(62, mContext));
    private TextView tv_merge = pop_view.findViewById(R.id.tv_merger);
    private TextView tv_split = pop_view.findViewById(R.id.tv_split);
    /**
     * Holds the latest merge/split detail response; each loadData reply replaces it.
     */
    private MergeSplitDetailModel data;
    private int popupHeight;
    private int popupWidth;
    /**
     * Goods id of the row whose more icon was tapped last; the popup's merge and split handlers
     * read it, so it is set before the popup is shown.
     */
    private String goods_id;

    public WarehouseAdapter(Context context, List datas) {
        super(context, datas);
        mPop.setOutsideTouchable(true);
        // Measuring with UNSPECIFIED gives the popup content's natural size before it is ever
        // shown; popupWidth is used to centre the popup on the icon.
        pop_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = pop_view.getMeasuredHeight();//获取测量后的高度
        popupWidth = pop_view.getMeasuredWidth();

    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        // The base binding runs first; the branches below only add warehouse text, images and
        // listeners for each holder type.
        super.onBindViewHolder(holder, position);
        if (holder instanceof WarehouseChildHolder) {
            WarehouseChildHolder childHolder = (WarehouseChildHolder) holder;
            childHolder.tv_type.setText(((GoodsBean) mDatas.get(position)).getSku_str());
            // Price text goes through Double.valueOf, so a price string that is not numeric throws
            // NumberFormatException during binding.
            childHolder.tv_price.setText(mContext.getString(R.string.rmb_X, Double.valueOf(((GoodsBean) mDatas.get(position)).getPrice())));
            childHolder.tv_num.setText("X" + ((GoodsBean) mDatas.get(position)).getNumber());
            // The icon shows only when exactly one action applies: merge "0" with split "1", or
            // merge "1" with split "0". Any other pair, such as both "1", hides it.
            if (((GoodsBean) mDatas.get(position)).getMrege().equals("0") && ((GoodsBean) mDatas.get(position)).getSplit().equals("1")) {
                childHolder.img_more.setVisibility(View.VISIBLE);
            } else if (((GoodsBean) mDatas.get(position)).getMrege().equals("1") && ((GoodsBean) mDatas.get(position)).getSplit().equals("0")) {
                childHolder.img_more.setVisibility(View.VISIBLE);
            } else {
                childHolder.img_more.setVisibility(View.GONE);
            }
            childHolder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the shared field because the popup's merge and split listeners are
                    // not tied to a row.
                    goods_id = ((GoodsBean) mDatas.get(position)).getGoods_id();
                    // The same flag pairs pick which single label the popup offers, matching the
                    // icon rule above.
                    if (((GoodsBean) mDatas.get(position)).getMrege().equals("0") && ((GoodsBean) mDatas.get(position)).getSplit().equals("1")) {
                        tv_merge.setVisibility(View.GONE);
                        tv_split.setVisibility(View.VISIBLE);
                    } else if (((GoodsBean) mDatas.get(position)).getMrege().equals("1") && ((GoodsBean) mDatas.get(position)).getSplit().equals("0")) {
                        tv_merge.setVisibility(View.VISIBLE);
                        tv_split.setVisibility(View.GONE);
                    } else {
                        tv_merge.setVisibility(View.GONE);
                        tv_split.setVisibility(View.GONE);
                    }
                    // A tap while the popup is already open only closes it.
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    } else {
                        int[] location = new int[2];
                        childHolder.img_more.getLocationOnScreen(location);
                        // The popup's left edge sits half its measured width plus dip2px(10) left
                        // of the icon, and dip2px(5) above it. Example: icon at x=500, popupWidth
                        // 120 and dip2px(10)=20 give x = 500 - 60 - 20 = 420.
                        mPop.showAtLocation(childHolder.img_more, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 - ScreenUtils.dip2px(10, mContext), location[1] - ScreenUtils.dip2px(5, mContext));
                    }
                }
            });
            // These listeners are set again on every child bind; each replaces the last, and all
            // read the shared goods_id rather than the bound position.
            tv_merge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    // The label text is passed on so the dialog's title and counts use the same
                    // word the user tapped.
                    loadData(goods_id, "merge", tv_merge.getText().toString());
                }
            });
            tv_split.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    loadData(goods_id, "split", tv_split.getText().toString());
                }
            });
        } else if (holder instanceof WarehouseGroupHolder) {
            WarehouseGroupHolder groupHolder = (WarehouseGroupHolder) holder;
            // Group rows hold ShopBean items, child rows GoodsBean and normal rows NormalBean; the
            // casts rely on the holder type matching the item at that position.
            groupHolder.tv_name.setText(((ShopBean) mDatas.get(position)).getGoods_name());
            groupHolder.tv_type.setText("仓位:" + ((ShopBean) mDatas.get(position)).getWarehousePos());
            Glide.with(mContext).load(((ShopBean) mDatas.get(position)).getImg_url()).into(groupHolder.img);
        } else if (holder instanceof WarehouseNormalHolder) {
            ((WarehouseNormalHolder) holder).tv_title.setText(((NormalBean) mDatas.get(position)).getTitle());
        }
    }

    /**
     * The three layout and holder factories below pair up by row kind, matching the holder checks
     * in onBindViewHolder.
     */
    @Override
    protected int getNormalItemLayout() {
        return R.layout.item_warehouse_normal;
    }

    @Override
    protected int getGroupItemLayout() {
        return R.layout.item_warehouse_group;
    }

    @Override
    protected int getChildItemLayout() {
        return R.layout.item_warehouse_child;
    }

    @Override
    protected CartViewHolder getNormalViewHolder(View view) {
        return new WarehouseNormalHolder(view, -1);
    }

    @Override
    protected CartViewHolder getGroupViewHolder(View view) {
        return new WarehouseGroupHolder(view, -1);
    }

    @Override
    protected CartViewHolder getChildViewHolder(View view) {
        return new WarehouseChildHolder(view, -1);
    }

    /**
     * Asks for the merge or split detail of one goods item. An empty body does nothing. A parsed
     * model with status "1" opens the quantity dialog, any other status shows the server's
     * message, and an empty parse shows a generic error toast.
     */
    private void loadData(String goods_id, String type, String label) {
        HttpParams params = new HttpParams();
        params.put("goods_id", goods_id);
        params.put("type", type);
        OkHttpUtils.post("warehouse/getMergeSplitDetail")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        L.e("-1-1-1-" + t);
                        if (!StringUtils.isEmpty(t)) {
                            data = Gsons.Builder().fromJson(t, MergeSplitDetailModel.class);
                            if (!ObjectUtils.isEmpty(data)) {
                                if (data.getStatus().equals("1")) {
                                    mergeSplitDialog(label, data);
                                } else {
                                    Toasts.show(data.getMsg());
                                }
                            } else {
                                Toasts.show("数据有误");
                            }
                        }
                    }
                });
    }

    /**
     * Builds the quantity dialog from the detail: tv_num2 starts at the server's ShowEditNumber
     * and ll_content lists the resulting goods. tv_num2 only changes after Calcu gets a successful
     * reply, so OK submits a value the server supplied or accepted.
     */
    private void mergeSplitDialog(String label, MergeSplitDetailModel data) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("请输入" + label + "数量");
        LinearLayout merge_split;
        merge_split = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_merge_split, null);
        dialog.setContentView(merge_split);
        TextView tv_num1 = merge_split.findViewById(R.id.tv_merger_num);
        tv_num1.setText("可" + label + "数量: " + data.getData().getSplitMergeNum());
        TextView tv_title = merge_split.findViewById(R.id.tv_merger_text);
        TextView tv_num2 = merge_split.findViewById(R.id.tv_num);
        tv_num2.setText(data.getData().getShowEditNumber());
        tv_title.setText(label + "后商品");
        TextView tv_add = merge_split.findViewById(R.id.tv_add);
        LinearLayout ll_content = merge_split.findViewById(R.id.ll_content);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: shown 4 with step 2 sends 6 to the server. parseInt throws if either
                // text is not a whole number.
                int current = Integer.parseInt(tv_num2.getText().toString());
                int step = Integer.parseInt(data.getData().getStepNum());
                int target = current + step;
                Calcu(data.getData().getGoods_id(), target + "", tv_num2, ll_content);
            }
        });
        TextView tv_reduce = merge_split.findViewById(R.id.tv_reduce);
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = Integer.parseInt(tv_num2.getText().toString());
                int step = Integer.parseInt(data.getData().getStepNum());
                int target = current - step;
                // Reduce is checked locally first: shown 2 with step 2 gives 0, which is rejected
                // with a toast and no request.
                if (target <= 0) {
                    Toasts.show("数量不能为0");
                } else {
                    Calcu(data.getData().getGoods_id(), target + "", tv_num2, ll_content);
                }
            }
        });
        // Initial rows come from the detail response; Calcu clears and rebuilds them after each
        // accepted change.
        for (int i = 0; i < data.getData().getSplitMergeList().size(); i++) {
            LinearLayout item_content;
            item_content = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_merge_split_content, null);
            TextView tv_name = item_content.findViewById(R.id.tv_name);
            tv_name.setText(data.getData().getSplitMergeList().get(i).getGoods_name());
            TextView tv_num = item_content.findViewById(R.id.tv_num);
            tv_num.setText(data.getData().getSplitMergeList().get(i).getNumber());
            ll_content.addView(item_content);
        }
        dialog
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The endpoint follows the type the server returned, not the label the
                        // user tapped. Any other type sends nothing and leaves the dialog open.
                        if (data.getData().getType().equals("merge")) {
                            meger_or_split("warehouse/merge", data.getData().getGoods_id(), tv_num2.getText().toString(), dialog);
                        } else if (data.getData().getType().equals("split")) {
                            meger_or_split("warehouse/split", data.getData().getGoods_id(), tv_num2.getText().toString(), dialog);
                        }
                    }
                });
        dialog
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }

    /**
     * Asks the server to recalculate the resulting goods for a proposed quantity. Status "0" shows
     * the message and keeps the old number and rows. Any other status commits the number to
     * tv_num2 and replaces the rows in ll_content with the reply's list.
     */
    private void Calcu(String goods_id, String number, TextView tv_num2, LinearLayout ll_content) {
        HttpParams params = new HttpParams();
        params.put("goods_id", goods_id);
        params.put("number", number);
        OkHttpUtils.post("warehouse/splitMergeCalcu")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            CacluResultModel model = Gsons.Builder().fromJson(t, CacluResultModel.class);
                            if (model.getStatus().equals("0")) {
                                Toasts.show(model.getMsg());
                            } else {
                                tv_num2.setText(number);
                                // Rows are cleared before adding so the list does not mix the
                                // previous calculation with the new one.
                                ll_content.removeAllViews();
                                for (int i = 0; i < model.getData().size(); i++) {
                                    LinearLayout item_content;
                                    item_content = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_merge_split_content, null);
                                    TextView tv_name = item_content.findViewById(R.id.tv_name);
                                    tv_name.setText(model.getData().get(i).getGoods_name());
                                    TextView tv_num = item_content.findViewById(R.id.tv_num);
                                    tv_num.setText(model.getData().get(i).getNumber());
                                    ll_content.addView(item_content);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Submits the chosen quantity to the merge or split url. On status "1" it posts a
     * GoodsFilterEvent on the default EventBus, shows the message and closes the dialog. Otherwise
     * only the message is shown and the dialog stays open for another try.
     */
    private void meger_or_split(String url, String goods_id, String number, CommonDialog dialog) {
        HttpParams params = new HttpParams();
        params.put("goods_id", goods_id);
        params.put("number", number);
        OkHttpUtils.post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            ResultBean resultBean = Gsons.Builder().fromJson(t, ResultBean.class);
                            if (resultBean.getStatus().equals("1")) {
                                EventBus.getDefault().post(new GoodsFilterEvent());
                                Toasts.show(resultBean.getMsg());
                                dialog.dismiss();
                            } else {
                                Toasts.show(resultBean.getMsg());
                            }

                        }
                    }
                });

    }
}
