/*
 * onCreate reads the request id and the push origin, then initView hides both answer buttons and
 * calls startLoad, which either shows the offline placeholder with a retry link or posts
 * Agent/upgradeDetail. The reply fills the header views, and only a pending request shows the
 * refuse and accept buttons. The parsed reply is kept in data so the accept dialog can name the
 * shop and its target level. Refuse goes through a reason dialog to refuse(String), and accept
 * through a confirmation dialog to accept. Both toast the server message and on status 1 call
 * answered, which notifies the branch list when needed and closes the screen.
 */
package com.torvarix.gingerpower.ui.activity.store.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * A branch shop's upgrade request ("id"), fetched from Agent/upgradeDetail, which the user
 * confirms (Agent/acceptUpgrade) or refuses with a reason (Agent/refuseUpgrade).
 * "push" tells where it was opened: 0 the branch list, which is refreshed on its upgrade tab after
 * an answer (StoreInfoEvent 2011 "1"), 1 the message list, 2 a notification.
 */
public class UpGradeActivity extends BaseActivity {

    /**
     * The request id is sent unchanged to the detail, accept and refuse calls.
     */
    private String id;
    /**
     * Defaults to 0, so an opener that passes no push is treated like the branch list and gets the
     * refresh event.
     */
    private int push;
    private CircleImageView img_avatar;
    private TextView tv_name, tv_level_name, tv_after_level_name, tv_phone, tv_wechat, tv_time, tv_status;
    private Button btn_n, btn_p;
    /**
     * The last parsed detail reply, null until the first answer. It is set even when the status is
     * not 1, which is why the accept dialog also checks its data part.
     */
    private UpgradeDetailModel data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        id = getIntent().getStringExtra("id");
        push = getIntent().getIntExtra("push", 0);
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
        img_avatar = findViewById(R.id.img_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_after_level_name = findViewById(R.id.tv_after_level_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_wechat = findViewById(R.id.tv_wechat);
        tv_time = findViewById(R.id.tv_time);
        tv_status = findViewById(R.id.tv_status);
        btn_n = findViewById(R.id.btn_n);
        btn_n.setOnClickListener(this);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        // No answer is possible before the details have loaded.
        btn_n.setVisibility(View.GONE);
        btn_p.setVisibility(View.GONE);

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry link runs the same startLoad as the first start, so it checks the network
        // again before any request.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        startLoad();
    }

    private void startLoad() {
        // Without a network no request is made: the no-network icon replaces the error icon, and
        // the retry link stays visible until a later attempt finds a network.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click for which isFastClick returns true is dropped for both buttons.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_n:
                refuse();
                break;
            case R.id.btn_p:
                showAcceptDialog();
                break;
        }
    }

    private void LoadData() {
        OkHttpUtils.post("Agent/upgradeDetail")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The loading view is hidden for any reply. An empty reply otherwise
                        // leaves the screen unchanged, with the buttons still hidden.
                        mLoading.setVisibility(View.GONE);
                        L.e("URL", s);
                        if (StringUtils.isEmpty(s)) {
                            return;
                        }
                        data = Gsons.Builder().fromJson(s, UpgradeDetailModel.class);
                        // A reply with status 1 but no data counts as a failure. It shows the
                        // error placeholder with the server message, or a fallback text when the
                        // message is empty.
                        if (data.getStatus() == 1 && data.getData() != null) {
                            fill(data.getData());
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText(StringUtils.isEmpty(data.getMsg()) ? "暂无数据" : data.getMsg());
                        }
                    }
                });
    }

    private void fill(UpgradeDetailModel.DataBean detail) {
        tv_name.setText(detail.getName());
        tv_level_name.setText(detail.getLevelname());
        tv_after_level_name.setText(detail.getAfterLevelname());
        tv_phone.setText(detail.getMobile());
        tv_wechat.setText(detail.getWechat());
        tv_time.setText(toDate(detail.getCtime()));
        mRequestManager.load(detail.getHeadimgurl()).apply(new GRequestOptions(1)).into(img_avatar);
        // status "1" is a request still waiting for this shop's answer, as in the upgrade list of
        // Agent/unaccept; any other request only shows its state.
        if ("1".equals(detail.getStatus())) {
            tv_status.setText("待确认");
            btn_n.setVisibility(View.VISIBLE);
            btn_p.setVisibility(View.VISIBLE);
        } else {
            // A handled request shows the server's own status text, or a generic handled label
            // when status_str is empty. The buttons stay hidden so it cannot be answered twice.
            tv_status.setText(StringUtils.isEmpty(detail.getStatus_str()) ? "已处理" : detail.getStatus_str());
            btn_n.setVisibility(View.GONE);
            btn_p.setVisibility(View.GONE);
        }
    }

    /** ctime in seconds as a date; text that is not a number is shown as it came. */
    private String toDate(String ctime) {
        if (StringUtils.isEmpty(ctime)) {
            return "";
        }
        try {
            // For example, "1600000000" parses and is formatted by timestampToDate, while "n/a"
            // throws NumberFormatException and comes back as "n/a".
            return StringUtils.timestampToDate(Long.parseLong(ctime));
        } catch (NumberFormatException e) {
            return ctime;
        }
    }

    /**
     * Sends only the id, since the confirmation dialog has already asked. A reply other than
     * status 1 keeps the screen open after its message is shown.
     */
    private void accept() {
        OkHttpUtils.post("Agent/acceptUpgrade")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            Toasts.show(resultModel.getMsg());
                            if (resultModel.getStatus() == 1) {
                                answered();
                            }
                        }
                    }
                });
    }

    /**
     * The reason is sent as typed, without trimming, and may be empty.
     */
    private void refuse(String reason) {
        OkHttpUtils.post("Agent/refuseUpgrade")
                .params("id", id)
                .params("reason", reason)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            Toasts.show(resultModel.getMsg());
                            if (resultModel.getStatus() == 1) {
                                answered();
                            }
                        }
                    }
                });
    }

    /**
     * From the branch list, the list reloads and stays on its upgrade tab.
     */
    private void answered() {
        // Opened from the message list (1) or a notification (2), the screen only closes and no
        // refresh event is posted.
        if (push == 0) {
            EventBus.getDefault().post(new StoreInfoEvent(2011, "1"));
        }
        finish();
    }

    /**
     * Asks for the refusal reason; submit sends it and closes the dialog before the answer.
     */
    private void refuse() {
        // A failed refusal leaves the answer buttons visible, so the dialog can be opened and the
        // reason sent again.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("拒绝理由");
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_shop_refuse, null);
        final EditText et_content = ll.findViewById(R.id.et_content);
        dialog.setContentView(ll);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse(et_content.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showAcceptDialog() {
        // Until a detail reply with data has arrived there is nothing to name in the message, so
        // only a loading toast is shown.
        if (data == null || data.getData() == null) {
            ToastUtils.show("数据加载中");
            return;
        }
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        // The question uses the shop name and the level after the upgrade from the kept reply.
        dialog.setMessage("确定同意" + data.getData().getName() + "升级为" + data.getData().getAfterLevelname() + "?");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reply of Agent/upgradeDetail; the names follow the upgrade entries of Agent/unaccept.
     */
    static class UpgradeDetailModel {
        /**
         * 1 means success; any other value sends the screen to the error placeholder.
         */
        private int status;
        private String msg;
        private DataBean data;

        int getStatus() {
            return status;
        }

        String getMsg() {
            return msg;
        }

        DataBean getData() {
            return data;
        }

        static class DataBean {
            private String id;
            private String name;
            private String headimgurl;
            private String levelname;
            private String afterLevelname;
            private String mobile;
            private String wechat;
            /**
             * Kept as text so that a value that is not a number can still be shown by toDate.
             */
            private String ctime;
            /**
             * Kept as text: fill compares it with "1" by equals, so a null status counts as
             * handled.
             */
            private String status;
            private String status_str;

            String getId() {
                return id;
            }

            String getName() {
                return name;
            }

            String getHeadimgurl() {
                return headimgurl;
            }

            String getLevelname() {
                return levelname;
            }

            String getAfterLevelname() {
                return afterLevelname;
            }

            String getMobile() {
                return mobile;
            }

            String getWechat() {
                return wechat;
            }

            String getCtime() {
                return ctime;
            }

            String getStatus() {
                return status;
            }

            String getStatus_str() {
                return status_str;
            }
        }
    }
}
