/*
 * Shows a business license record: type, name, registration code, legal person and status as text,
 * plus the licence picture and both ID card sides as images loaded with Glide. onCreate checks the
 * network. It either starts LoadData with the loading view shown, or reveals the no-data panel
 * with its refresh control, and onClick retries the same way. A successful response is stored in
 * the BusinessDetail field and handed to FillData. FillData fills the views, makes the images
 * clickable and appends each image URL to its own list. Tapping an image opens
 * ImageBrowserActivity on that image's list.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.BusinessDetail;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class BusinessLicenseDetailsActivity extends BaseActivity {


    private Titlebar mTitleBar;

    /**
     * Holds the data part of the last successful response; FillData reads every displayed value
     * from it, so it must be set before FillData runs.
     */
    private BusinessDetail BusinessDetail;

    private String id;

    /**
     * mLoading is shown while a request is pending; nodata is the panel holding the error icons,
     * the message text and the refresh control.
     */
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    /**
     * One list per image view, each passed to ImageBrowserActivity as its arr_url extra; FillData
     * adds the matching URL to each.
     */
    List<String> imgs01 = new ArrayList<>();
    List<String> imgs02 = new ArrayList<>();
    List<String> imgs03 = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_license_details);

        id = getIntent().getStringExtra("ID");

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);//网络出错
        iv_error = findViewById(R.id.iv_error);//数据出错
        txtNotData = findViewById(R.id.txtNotData);
        // The activity itself is the listener here and later for the three images, so every one of
        // these clicks goes through onClick below.
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);

        // 初始化标题栏
        mTitleBar = findViewById(R.id.mTitleBar);
        // 设置标题栏代理
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                // 调用父类方法
                super.onClickLeftCtv();
                finish();
            }
        });

        /* 判断网络 */
        if (NetworkUtils.isNetworkAvailable(this)) {
            // With a network the loader is shown and a request starts; without one no request is
            // made and only the no-data panel and its refresh control appear, so the user can
            // retry through onClick.
            mLoading.setVisibility(View.VISIBLE);
            LoadData();
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that StringUtils.isFastClick reports as too quick are dropped before any branch
        // runs, refresh included.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                /* 判断网络 */
                if (NetworkUtils.isNetworkAvailable(BusinessLicenseDetailsActivity.this)) {
                    // Retry hides the no-data panel and shows the loader before LoadData, so the
                    // response handler can hide the loader and reveal the panel again on failure.
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);

                    LoadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
            // Each image case passes position 0 and the list for that image; the cast is needed
            // because putStringArrayListExtra takes an ArrayList while the fields are declared as
            // List, though built as ArrayList.
            case R.id.iv_yyzz://营业执照
                Intent intent01 = new Intent(this, ImageBrowserActivity.class);
                intent01.putExtra("position", 0);
                intent01.putStringArrayListExtra("arr_url", (ArrayList) imgs01);
                startActivity(intent01);
                break;
            case R.id.iv_sfz01://身份正面
                Intent intent02 = new Intent(this, ImageBrowserActivity.class);
                intent02.putExtra("position", 0);
                intent02.putStringArrayListExtra("arr_url", (ArrayList) imgs02);
                startActivity(intent02);
                break;
            case R.id.iv_sfz02://身份反面
                Intent intent03 = new Intent(this, ImageBrowserActivity.class);
                intent03.putExtra("position", 0);
                intent03.putStringArrayListExtra("arr_url", (ArrayList) imgs03);
                startActivity(intent03);
                break;
        }
    }

    /**
     * 填充数据
     */
    private void FillData() {
        // Called only from the response handler after a non-null BusinessDetail has been stored;
        // the views are looked up on each call.
        TextView tvType = findViewById(R.id.tv_leixing);
        TextView tvName = findViewById(R.id.tv_mingcheng);
        TextView tvReg_code = findViewById(R.id.tv_zch);
        TextView tvLegal_person = findViewById(R.id.tv_name);
        TextView tvStatus = findViewById(R.id.tv_status);
        ImageView ivYYZZ = findViewById(R.id.iv_yyzz);
        ImageView ivSFZ01 = findViewById(R.id.iv_sfz01);
        ImageView ivSFZ02 = findViewById(R.id.iv_sfz02);

        tvType.setText(BusinessDetail.getType_str());
        tvName.setText(BusinessDetail.getName());
        tvReg_code.setText(BusinessDetail.getReg_code());
        tvLegal_person.setText(BusinessDetail.getLegal_person());
        tvStatus.setText(BusinessDetail.getStatus_str());

        // 图片圆角
        RoundedCorners roundedCorners = new RoundedCorners(5);
        RoundedCorners roundedCorners01 = new RoundedCorners(5);
        RoundedCorners roundedCorners02 = new RoundedCorners(5);

        // All three images get a 5-pixel corner radius; the licence picture is sized to 80 by 80
        // while both ID card sides use 100 by 80.
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(80, 80);
        RequestOptions options01 = RequestOptions.bitmapTransform(roundedCorners01).override(100, 80);
        RequestOptions options02 = RequestOptions.bitmapTransform(roundedCorners02).override(100, 80);

        Glide.with(this).load(BusinessDetail.getLicence_pic()).apply(options).into(ivYYZZ);
        Glide.with(this).load(BusinessDetail.getIdcard_front()).apply(options01).into(ivSFZ01);
        Glide.with(this).load(BusinessDetail.getIdcard_back()).apply(options02).into(ivSFZ02);

        // Image clicks are wired only once data has arrived, so before that a tap on an image does
        // nothing.
        ivYYZZ.setOnClickListener(this);
        ivSFZ01.setOnClickListener(this);
        ivSFZ02.setOnClickListener(this);

        // Each call appends to the lists rather than replacing them; ImageBrowserActivity is
        // opened at position 0, which is the first URL added.
        imgs01.add(BusinessDetail.getLicence_pic());
        imgs02.add(BusinessDetail.getIdcard_front());
        imgs03.add(BusinessDetail.getIdcard_back());
    }

    /**
     * 加载数据
     */
    private void LoadData() {
        // Posts to Business/getLisence with no parameters; the callback receives the raw string
        // body.
        OkHttpUtils.post("Business/getLisence").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                // An empty body changes nothing, so the loading view stays visible in that case.
                if (!StringUtils.isEmpty(t)) {
                    L.e("URL", t);
                    mLoading.setVisibility(View.GONE);

                    // fastjson needs the anonymous TypeReference subclass to keep the generic
                    // argument, so getData returns a BusinessDetail rather than a plain JSON
                    // object.
                    TResultWrapper<BusinessDetail> tResultWrapper = JSON.parseObject(t, new TypeReference<TResultWrapper<BusinessDetail>>() {
                    });
                    // Status 1 with data fills the screen; status 1 without data shows the error
                    // icon with a fixed message; any other status shows the server's msg text;
                    // both failure paths reveal the refresh control.
                    if (tResultWrapper.getStatus() == 1) {
                        if (tResultWrapper.getData() != null) {
                            BusinessDetail = tResultWrapper.getData();
                            FillData();
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("空值");
                            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                        }
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(tResultWrapper.getMsg());
                        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }
}
