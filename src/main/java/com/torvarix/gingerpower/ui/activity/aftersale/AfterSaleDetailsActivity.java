/*
 * Shows one after-sale case for the order whose id arrives in the launching intent. onCreate
 * stores that id and calls initView, which binds the views and makes one POST to the detail
 * endpoint; the callback fills the status, problem, time, return shipment, photo grid, goods list
 * and outgoing shipment rows, and hides whichever block has no data. The case id from that
 * response is kept in a field and forwarded, with the order id, when the customer-service row is
 * tapped.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ImgAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.AfterSaleDetailsModel;
import com.torvarix.gingerpower.ui.activity.store.train.KefuMessageActivity;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 售后详情
 */
public class AfterSaleDetailsActivity extends BaseActivity {

    /**
     * Row containers; each delivery, image or return block is hidden with GONE when the response
     * has nothing for it, and ll_delivery receives one inflated TextView per outgoing shipment.
     */
    private LinearLayout ll_delivery,ll_imgs,ll_customer, ll_delivery_back, ll_delivery_content;
    private RecyclerView mRecyclerView;
    private TextView tv_status, tv_problem, tv_problem_content, tv_time, tv_delivery;
    private GridViewNoScroll mGridView;
    /**
     * Holds the goods list section; it is attached to mRecyclerView only after a successful
     * response, so the list is empty until then.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Order id from the "order_id" intent extra; it is sent to the detail endpoint and forwarded
     * to the customer-service screen, and is null if the extra is missing.
     */
    private String order_id;
    /**
     * Case id from the detail response; it stays null until a response with status 1 arrives, so
     * an earlier tap on the customer row forwards null.
     */
    private String problem_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_details);
        // Read before initView because initView starts the network request that sends this id.
        order_id = getIntent().getStringExtra("order_id");
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_status = findViewById(R.id.tv_status);
        tv_problem = findViewById(R.id.tv_problem);
        tv_problem_content = findViewById(R.id.tv_problem_content);
        tv_time = findViewById(R.id.tv_time);
        tv_delivery = findViewById(R.id.tv_delivery);
        mGridView = findViewById(R.id.mGridView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        ll_delivery = findViewById(R.id.ll_delivery);
        ll_delivery_back = findViewById(R.id.ll_delivery_back);
        ll_customer = findViewById(R.id.ll_customer);
        ll_imgs = findViewById(R.id.ll_imgs);
        ll_delivery_content = findViewById(R.id.ll_delivery_content);
        // Taps go to this activity's onClick, which dispatches on the view id.
        ll_customer.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Must run last: the response callback writes to every view found above.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the customer row is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_customer:
                // Opens the message screen with the order id, the case id and the fixed type "3";
                // no result is expected back.
                Intent intent = new Intent(this, KefuMessageActivity.class);
                intent.putExtra("ID", order_id);
                intent.putExtra("problem_id", problem_id);
                intent.putExtra("TYPE", "3");
                startActivity(intent);

                break;
        }
    }

    private void LoadData() {

        OkHttpUtils.post("Aftersale/detail/")
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, String result, Request request, @Nullable Response response) {
                        // An empty body leaves the screen as laid out, with nothing hidden or
                        // filled.
                        if (!StringUtils.isEmpty(result)) {
                            AfterSaleDetailsModel model = Gsons.Builder().fromJson(result, AfterSaleDetailsModel.class);
                            // Any status other than 1 leaves every view untouched.
                            if (model.getStatus() == 1) {

                                problem_id = model.getData().getIssule().getId();

                                // Case status "2" draws the status text in text_color; any other
                                // value uses main_color.
                                if(model.getData().getIssule().getStatus().equals("2")){
                                    tv_status.setTextColor(getResources().getColor(R.color.text_color));
                                }else {
                                    tv_status.setTextColor(getResources().getColor(R.color.main_color));
                                }

                                tv_status.setText(model.getData().getIssule().getStatus_str()+"");
                                tv_problem.setText(model.getData().getIssule().getIssule());
                                tv_problem_content.setText(model.getData().getIssule().getDetail().getDescription());
                                tv_time.setText(model.getData().getIssule().getCtime());
                                // With no return tracking number the whole return row is hidden;
                                // otherwise it shows the getDelivery() value followed by the
                                // number in parentheses.
                                if (StringUtils.isEmpty(model.getData().getIssule().getDelivery_back_sn())) {
                                    ll_delivery_back.setVisibility(View.GONE);
                                } else {
                                    tv_delivery.setText(model.getData().getIssule().getDelivery()+"(单号:" + model.getData().getIssule().getDelivery_back_sn() + ")");
                                }
                                // The photo block is hidden when the image list is empty by
                                // ObjectUtils; otherwise the grid shows it through ImgAdapter.
                                if (ObjectUtils.isEmpty(model.getData().getIssule().getImgs())) {
                                    ll_imgs.setVisibility(View.GONE);
                                } else {
                                    ImgAdapter adapter = new ImgAdapter(model.getData().getIssule().getImgs(), AfterSaleDetailsActivity.this);
                                    mGridView.setAdapter(adapter);
                                }

                                // Adding the section and attaching the adapter happen in this
                                // order so the list is laid out with its data on first attach.
                                sectionAdapter.addSection(new AfterSaleDetailsSection(AfterSaleDetailsActivity.this, model.getData().getOrderGoodsList()));
                                mRecyclerView.setAdapter(sectionAdapter);

                                // With no outgoing shipments the content block is hidden;
                                // otherwise one row per shipment is added, for example two entries
                                // give two TextViews, each holding the style and the number in
                                // parentheses.
                                if(model.getData().getIssule().getDelivery_sn().size() == 0){
                                    ll_delivery_content.setVisibility(View.GONE);
                                }else {
                                    for (int i = 0; i < model.getData().getIssule().getDelivery_sn().size(); i++) {
                                        // Inflated with a null parent, so layout_* attributes on
                                        // item_tv's root are not applied until addView gives it
                                        // parameters from ll_delivery.
                                        TextView tv = (TextView) LayoutInflater.from(AfterSaleDetailsActivity.this).inflate(R.layout.item_tv, null);
                                        tv.setText(model.getData().getIssule().getDelivery_sn().get(i).getSndStyle()+"(单号:"+model.getData().getIssule().getDelivery_sn().get(i).getDelivery_sn()+")");
                                        ll_delivery.addView(tv);
                                    }
                                }

                            }
                        }
                    }
                });
    }


    private void comment_dialog() {
        final Dialog mDialog = new Dialog(this, R.style.ListDialog);
        if (mDialog != null) {
            LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_after_sale_comment, null);

            TextView tv_previous = root.findViewById(R.id.tv_previous);
            ImageView img_close = root.findViewById(R.id.img_close);

            tv_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            final TextView tv_hint = root.findViewById(R.id.tv_hint);
            final EditText et_msg = root.findViewById(R.id.et_msg);
            et_msg.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    tv_hint.setText(s.length() + "/" + "30" + "字");
                    if (s.length() >= 50) {
                        Toasts.show("您输入的字数已达上限了");
                    }
                }
            });

            Button btn_p = root.findViewById(R.id.btn_p);
            btn_p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mDialog.setContentView(root);

            mDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                Display display = dialogWindow.getWindowManager().getDefaultDisplay();

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.width = display.getWidth(); // 设置宽度
                mDialog.getWindow().setAttributes(lp);
            }
        }

        mDialog.show();
    }
}
