/*
 * Binds live/on-demand course list data from LiveVodListModel into recycled list rows, choosing a
 * layout by each DataBean's item type. The constructor maps type codes to layouts, and convert
 * fills the type-1 row from the bean's inner list, formatting price and status labels. A row tap
 * opens LivePlayActivity with the course id, so mContext must be able to start activities.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.LiveVodListModel;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.RoundCornerImageView;

public class LiveGoodsMutiAdapter extends BaseMultiItemQuickAdapter<LiveVodListModel.DataBean, BaseViewHolder> {


    /**
     * Used both for Glide loading and for starting the play activity from click listeners.
     */
    private Context mContext;

    /**
     * The data argument is not stored; the adapter starts with a null list, so rows appear only
     * after data is supplied through the base adapter.
     */
    public LiveGoodsMutiAdapter(@Nullable LiveVodListModel.DataBean data, Context context) {
        super(null);
        mContext = context;
        // Type code 1 selects the broadcast row layout and 2 the goods row; convert switches on
        // these same codes.
        addItemType(1, R.layout.item_live_broadcast_list);
        addItemType(2, R.layout.item_live_good_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveVodListModel.DataBean item) {

        switch (helper.getItemViewType()) {
            case 1:
                for (int i = 0; i < item.getList().size(); i++) {
                    helper.setText(R.id.tv_title, item.getList().get(i).getName());
                    helper.setText(R.id.tv_nickname, item.getList().get(i).getAuthor() + "  " + item.getList().get(i).getAuthor_title());
                    Glide.with(mContext).load(item.getList().get(i).getCover()).into((RoundCornerImageView) helper.getView(R.id.img));
                    helper.setText(R.id.tv_num, item.getList().get(i).getStudynum() + "人已学习");
                    TextView duration = helper.itemView.findViewById(R.id.tv_time);
                    duration.setText(item.getList().get(i).getDuration());
                    TextView textView_price = helper.itemView.findViewById(R.id.tv_price);
                    TextView textView_pay = helper.itemView.findViewById(R.id.tv_pay);
                    ImageView imageVod = helper.itemView.findViewById(R.id.img_vod_tag);
                    String price = item.getList().get(i).getPrice();
                    // An empty price leaves the recycled text as it was; a non-numeric price makes
                    // Double.valueOf throw NumberFormatException.
                    if (!StringUtils.isEmpty(price)) {
                        // For example "9.9" shows "¥9.9", while "0" or "0.00" shows the free
                        // label.
                        if (Double.valueOf(price) > 0) {
                            textView_price.setText("¥" + item.getList().get(i).getPrice());
                        } else {

                            textView_price.setText("免费");
                        }
                    }
                    //设置跳转事件
                    int finalI = i;
                    // finalI exists because the anonymous listener may capture only an effectively
                    // final copy of the loop index.
                    helper.itemView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, LivePlayActivity.class);
                            intent.putExtra("vod_id", item.getList().get(finalI).getId());
                            mContext.startActivity(intent);
                        }
                    });
                    //点播状态
                    String vodStatus = item.getList().get(i).getVodStatus();
                    //四种状态：学习、试看、付费、阅读
                    duration.setVisibility(View.VISIBLE);
                    imageVod.setVisibility(View.VISIBLE);
                    // Both views are made visible first because rows are recycled; only "read"
                    // hides them again, and any other status leaves the pay text unchanged.
                    if (vodStatus.equals("tryread")) {
                        textView_pay.setText("试看");
                    } else if (vodStatus.equals("vodpay")) {
                        textView_pay.setText("付费");
                    } else if (vodStatus.equals("study")) {
                        textView_pay.setText("学习");
                    } else if (vodStatus.equals("read")) {
                        textView_pay.setText("阅读");
                        duration.setVisibility(View.GONE);
                        imageVod.setVisibility(View.GONE);
                    }

                }

                break;
        }

    }
}
