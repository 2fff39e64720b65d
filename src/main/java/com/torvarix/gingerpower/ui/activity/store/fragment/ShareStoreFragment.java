/*
 * Shows a share QR image fetched for the type given at creation, and opens share dialogs built
 * from the reply. initNetView wires the views and either starts the request or shows the
 * no-network panel; LoadData fills data and the image; onClick reads data to build a ShareDialog.
 * The type "xcx" hides the link row and leaves the link out of the QR dialog. One retry button
 * serves both the no-network panel and the request-error panel.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ShareInfoData;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.ShareDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the share QR image for type. Tapping the QR or link row opens a ShareDialog filled from
 * the last status-1 response.
 */
public class ShareStoreFragment extends BaseFragment {


    private ImageView iv_pic;
    private RelativeLayout mLoading, nodata;
    private LinearLayout  ll_qr_code, ll_link;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    /**
     * Null until a status-1 reply arrives, then kept when later replies fail or carry another
     * status.
     */
    private TResultWrapper<ShareInfoData> data;

    /**
     * Stores index under "id" and the share type under "type"; both are read back in onCreate.
     */
    public static ShareStoreFragment newInstance(int index, String type) {
        ShareStoreFragment f = new ShareStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", index);
        bundle.putString("type", type);
        f.setArguments(bundle);
        return f;
    }

    private int index;
    /**
     * Stays null without arguments; initNetView and onClick call equals on it, so the fragment
     * relies on being made through newInstance.
     */
    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("id");
        } else {
            index = 0;
        }
        if (getArguments() != null) {
            type = getArguments().getString("type");
        } else {
            type = null;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_share_store);
        initNetView();
    }

    /**
     * Must run after setContentView, since it looks up the views of fragment_share_store.
     */
    private void initNetView() {
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        iv_pic = getViewById(R.id.iv_pic);
        ll_qr_code = getViewById(R.id.ll_qr_code);
        ll_qr_code.setOnClickListener(this);
        ll_link = getViewById(R.id.ll_link);
        ll_link.setOnClickListener(this);
        // For "xcx" the link row is hidden, so only the QR row can open a dialog.
        if (type.equals("xcx")){
            ll_link.setVisibility(View.GONE);
        }
        // Retry has its own listener because onClick handles only the QR and link rows; it
        // rechecks the network before each request.
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    LoadData();
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    // Offline, the no-network icon replaces the error icon and the message text is
                    // set; nothing is requested.
                    getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("\u7f51\u7edc\u541b\u5df2\u5931\u8054\uff0c\u70b9\u51fb\u91cd\u8bd5~");
                }
            }
        });
        // The first load uses the same network check as retry and shows the loading view while the
        // request runs.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("\u7f51\u7edc\u541b\u5df2\u5931\u8054\uff0c\u70b9\u51fb\u91cd\u8bd5~");
        }

    }

    /**
     * Posts type and stores the parsed reply on status 1, which also loads the image; any other
     * status shows the server message, and a failed request shows the error panel and retry.
     */
    public void LoadData(){
        OkHttpUtils.post("Agent/bindVipQr").params("type", type).execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String s, Request request,
                                   @Nullable Response response) {
                // An empty body changes nothing here, so the loading view stays visible and data
                // keeps its previous value.
                if (!StringUtils.isEmpty(s)) {
                    // Logs the type and raw body under the tag "URL".
                    L.e("URL", type + "    " + s);
                    mLoading.setVisibility(View.GONE);
                    // data is kept only on status 1, so the click handlers never read a failed
                    // reply's missing payload.
                    TResultWrapper<ShareInfoData> reply = JSON.parseObject(s, new TypeReference<TResultWrapper<ShareInfoData>>() {});
                    if(reply.getStatus()==1){
                        data = reply;
                        // The image is loaded only when the callback runs on the main thread and
                        // the fragment is still attached; otherwise it is skipped.
                        if (Util.isOnMainThread() && getActivity() != null) {
                            Glide.with(getActivity())
                                    .load(data.getData().getImg_url())
                                    .apply(new GRequestOptions(1))
                                    .into(iv_pic);
                        }
                    }else{
                        // A status other than 1 shows the server message and leaves data and the
                        // image from any earlier success.
                        Toasts.show(reply.getMsg());
                    }

                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A failed request shows the error icon rather than the no-network one, together
                // with the retry button; data is left unchanged.
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.GONE);
                iv_error.setVisibility(View.VISIBLE);
                getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qr_code:
                // Taps before the first status-1 reply do nothing.
                if(data==null){return;}
                ShareDialog dialog = new ShareDialog(getActivity());
                // For "xcx" the dialog is told to leave out the link, matching the hidden link
                // row.
                if (type.equals("xcx")) {
                    dialog.setNoLink();
                }
                // The QR dialog shows only the image; it opens at the bottom and closes on a touch
                // outside it.
                dialog.setQR_Pic(data.getData().getImg_url());
                dialog.show(Gravity.BOTTOM);
                dialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.ll_link:
                // Same guard as the QR row: no dialog opens before a status-1 reply.
                if(data==null){return;}
                // The link dialog takes title, description, image address and page address from
                // the same stored reply, using getImgUrlStr rather than the QR image's getImg_url.
                ShareDialog link = new ShareDialog(getActivity());
                link.setTitle(data.getData().getTitle());
                link.setContent(data.getData().getDesc());
                link.setImg_url(data.getData().getImgUrlStr());
                link.setLink_Str(data.getData().getWebpageUrl());
                link.show(Gravity.BOTTOM);

                break;
        }
    }
}
