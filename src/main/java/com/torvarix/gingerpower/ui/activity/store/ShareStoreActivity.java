/*
 * Shows the agent's binding QR picture and offers share dialogs built from it. onCreate runs
 * initView, which sets up the title bar, the two share tap targets and the list layout. It then
 * binds the status views and either calls LoadData or shows the offline panel. LoadData posts to
 * Agent/bindVipQr, parses the reply with fastjson, keeps a status-1 result in data and loads its
 * picture into iv_pic. onClick builds a ShareDialog from that stored result, either as a link card
 * or as a QR picture. ShareData, getQRCode and getLink each send their own request, and the latter
 * two build a dialog straight from their reply.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ShareStoreAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ShareInfoData;
import com.torvarix.gingerpower.model.ShareLinkModel;
import com.torvarix.gingerpower.model.ShareQRLinkModel;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareStoreActivity extends BaseActivity {

    private LinearLayout ll_qr_code, ll_link;
    private ImageView iv_pic;
    private ShareStoreAdapter mAdapter;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private boolean is_first = true;

    /**
     * Replaced only by a status-1 reply, so a later failed or non-1 reload keeps the share content
     * already held.
     */
    private TResultWrapper<ShareInfoData> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_store);

        // initView only touches the title bar, the tap targets and the list, so it can run before
        // the status views below are bound.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        iv_pic = findViewById(R.id.iv_pic);

        // Retry repeats the first-load network check. When offline it switches the panel to the
        // offline image and text.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ShareStoreActivity.this)) {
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
        });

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

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        ll_qr_code = findViewById(R.id.ll_qr_code);
        ll_qr_code.setOnClickListener(this);
        ll_link = findViewById(R.id.ll_link);
        ll_link.setOnClickListener(this);
        // mRecyclerView is not declared in this class, so this assigns a field inherited from
        // BaseActivity.
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap reported by isFastClick is dropped before any dialog is created.
        if (StringUtils.isFastClick())
            return;

        ShareDialog mDialog;
        switch (v.getId()) {
            case R.id.ll_link: {
                // data stays null until the first status-1 response, so taps before then do
                // nothing.
                if (data == null)
                    return;

                // The link dialog receives title, description, image URL and web page URL from the
                // stored ShareInfoData.
                mDialog = new ShareDialog(this);
                mDialog.setTitle(data.getData().getTitle());
                mDialog.setContent(data.getData().getDesc());
                mDialog.setImg_url(data.getData().getImgUrlStr());
                mDialog.setLink_Str(data.getData().getWebpageUrl());
                mDialog.show(Gravity.BOTTOM);
            }
            break;
            case R.id.ll_qr_code: {
                if (data == null)
                    return;

                mDialog = new ShareDialog(this);
                // The QR dialog is given only the same image URL that LoadData loaded into iv_pic.
                mDialog.setQR_Pic(data.getData().getImg_url());
                mDialog.show(Gravity.BOTTOM);
                mDialog.setCanceledOnTouchOutside(true);
            }
            break;
        }
    }

    /**
     * The loader is hidden only inside the non-empty branch, so an empty reply leaves it showing.
     * On status 1 the QR image is loaded; otherwise the server msg is toasted. A failed request
     * shows the error panel with the retry link.
     */
    public void LoadData() {
        // The anonymous TypeReference subclass keeps the generic argument at runtime, so fastjson
        // builds the nested data as ShareInfoData rather than a plain map.
        OkHttpUtils.post("Agent/bindVipQr")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            // Logs the raw reply body under the tag "URL".
                            L.e("URL", s);
                            mLoading.setVisibility(View.GONE);

                            TResultWrapper<ShareInfoData> reply = JSON.parseObject(s, new TypeReference<TResultWrapper<ShareInfoData>>() {
                            });

                            if (reply.getStatus() == 1) {
                                data = reply;
                                //分享二维码
                                // Glide rejects a destroyed activity, so a reply after leaving
                                // skips the picture.
                                if (Util.isOnMainThread() && !isDestory(ShareStoreActivity.this)) {

                                    Glide.with(ShareStoreActivity.this)
                                            .load(data.getData().getImg_url())
                                            .apply(new GRequestOptions(1))
                                            .into(iv_pic);
                                }
                            } else {
                                Toasts.show(reply.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // The failure panel uses the error image, not the offline one, and leaves
                        // txtNotData with whatever text it already had. Re-showing the retry link
                        // lets a tap run LoadData again.
                        mLoading.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    }
                });
    }

    private void ShareData() {
        // Posts to agent/bindLevels with no parameters.
        OkHttpUtils.post("agent/bindLevels")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        // The loader is hidden on every reply, empty bodies included.
                        mLoading.setVisibility(View.GONE);

                        if (!StringUtils.isEmpty(s)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // optString returns an empty string when "data" is absent, which takes
                            // the early return.
                            String msg = jsonObject.optString("data");

                            if (StringUtils.isEmpty(msg))
                                return;
                        }
                    }
                });
    }

    /**
     * Sends bindLevel to agent/bindQrcode. On status 1 it opens a ShareDialog in QR mode with the
     * returned picture and sets is_first back to true. Empty bodies and other statuses show
     * nothing.
     */
    private void getQRCode(String bindLevel) {
        OkHttpUtils.post("agent/bindQrcode")
                .params("bindLevel", bindLevel)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            // Parsed with Gson rather than fastjson. The model's data is passed
                            // straight to the dialog as the QR picture.
                            ShareQRLinkModel qr = new Gson().fromJson(s, ShareQRLinkModel.class);
                            if (qr.getStatus() == 1) {
                                ShareDialog mDialog;
                                mDialog = new ShareDialog(ShareStoreActivity.this);
                                mDialog.setIs_QR_Code(true);
                                mDialog.setQR_Pic(qr.getData());
                                mDialog.show(Gravity.BOTTOM);
                                mDialog.setCanceledOnTouchOutside(true);
                                is_first = true;
                            }

                        }
                    }
                });

    }

    /**
     * Sends bindLevel to agent/bindUrl and, on status 1, opens a link-share dialog filled the same
     * way as the ll_link tap, but from this reply rather than the stored data.
     */
    private void getLink(String bindLevel) {
        OkHttpUtils.post("agent/bindUrl")
                .params("bindLevel", bindLevel)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The body is logged before the empty check.
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            ShareLinkModel sharelink = new Gson().fromJson(s, ShareLinkModel.class);

                            if (sharelink.getStatus() == 1) {
                                ShareDialog mDialog;
                                mDialog = new ShareDialog(ShareStoreActivity.this);
                                mDialog.setTitle(sharelink.getData().getTitle());
                                mDialog.setContent(sharelink.getData().getDesc());
                                mDialog.setImg_url(sharelink.getData().getImgUrlStr());
                                mDialog.setLink_Str(sharelink.getData().getWebpageUrl());
                                mDialog.show(Gravity.BOTTOM);
                            }
                        }
                    }
                });
    }

}
