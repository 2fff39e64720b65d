/*
 * Collects business-license details for one of two holder kinds and submits them in a single
 * request. Index 0 selects the enterprise labels, messages and type 1; any other index selects the
 * operator labels and type 2. Tapping an image asks the host BusinessLicenseActivity to pick a
 * picture. The public setters upload a chosen image and store the path the server returns. Tapping
 * bt_ok checks the three text fields and the three uploaded paths in order, checks the network,
 * and posts everything to "Business/setLisence". A status of 1 broadcasts a StoreInfoEvent and
 * closes the host activity.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.UpLoadImageBean;
import com.torvarix.gingerpower.ui.activity.store.BusinessLicenseActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.UploadImageUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 营业执照
 */
public class BusinessLicenseFragment extends BaseFragment {

    /**
     * Read from the "ID" argument and defaults to 0. It switches label text, validation messages
     * and the submitted type.
     */
    private int index;
    private AlbumUtils albumUtils;
    private TextView tv_qiye_name_title, tv_zch_title, tv_sfz_title, tv_name_title;
    private EditText et_qiye_name, et_zch, et_name;
    private ImageView iv_yingyezhizhao, iv_idcard_front, iv_idcard_back;
    private Context context;
    private String frontPath = "";
    private String backPath = "";
    private String yingyeZhizhao = "";
    /**
     * The three picture fields start empty and are set only inside the upload callbacks.
     * Submitting before an upload has reported back stops at the matching toast. The three text
     * fields are filled from the EditTexts when bt_ok is tapped.
     */
    private String qiye_name, zzh, name, licence_pic = "", idcard_front = "", idcard_back = "";
    public static BusinessLicenseFragment newInstance(int type) {
        BusinessLicenseFragment fragment = new BusinessLicenseFragment();
        Bundle args = new Bundle();
        args.putInt("ID", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the local path and starts an upload of uri. When the callback arrives it writes the
     * server path into idcard_front, and each later callback overwrites the earlier value.
     */
    public void setIv_idcard_front(String frontPath, Uri uri) {
        this.frontPath = frontPath;
        new UploadImageUtils(getContext(), uri, new UploadImageUtils.UploadImageListener() {
            @Override
            public void getImageBean(UpLoadImageBean bean) {
                idcard_front = bean.getPath();
            }
        });
    }

    /**
     * Same flow as the front side, writing the returned path into idcard_back.
     */
    public void setIv_idcard_back(String backPath, Uri uri) {
        this.backPath = backPath;
        new UploadImageUtils(getContext(), uri, new UploadImageUtils.UploadImageListener() {
            @Override
            public void getImageBean(UpLoadImageBean bean) {
                idcard_back = bean.getPath();
            }
        });
    }

    /**
     * Same flow for the license image, writing the returned path into licence_pic.
     */
    public void setYingyeZhizhao(String yingyeZhizhao, Uri uri) {
        this.yingyeZhizhao = yingyeZhizhao;
        new UploadImageUtils(getContext(), uri, new UploadImageUtils.UploadImageListener() {
            @Override
            public void getImageBean(UpLoadImageBean bean) {
                licence_pic = bean.getPath();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, index is 0 and the enterprise labels and type 1 are used.
        index = bundle != null ? bundle.getInt("ID") : 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_business_license);
        tv_qiye_name_title = getViewById(R.id.tv_qiye_name_title);
        et_qiye_name = getViewById(R.id.et_qiye_name);
        tv_zch_title = getViewById(R.id.tv_zch_title);
        et_zch = getViewById(R.id.et_zch);
        tv_sfz_title = getViewById(R.id.tv_sfz_title);

        iv_yingyezhizhao = getViewById(R.id.iv_yingyezhizhao);
        iv_yingyezhizhao.setOnClickListener(this);

        iv_idcard_front = getViewById(R.id.iv_idcard_front);
        iv_idcard_front.setOnClickListener(this);

        iv_idcard_back = getViewById(R.id.iv_idcard_back);
        iv_idcard_back.setOnClickListener(this);

        tv_name_title = getViewById(R.id.tv_name_title);
        et_name = getViewById(R.id.et_name);

        // Only the four title labels change with index; the input views and buttons are the same
        // for both kinds.
        if (index == 0) {
            tv_qiye_name_title.setText("企业名称");
            tv_zch_title.setText("营业执照号");
            tv_name_title.setText("法人姓名");
            tv_sfz_title.setText("法人身份证");
        } else {
            tv_qiye_name_title.setText("名称");
            tv_zch_title.setText("注册号");
            tv_name_title.setText("经营者姓名");
            tv_sfz_title.setText("经营者身份证");
        }

        getViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each image tap casts the host to BusinessLicenseActivity, so this fragment requires
            // that host. The tapped ImageView and index are passed along, and for the ID card a
            // third value of 0 marks the front and 1 the back.
            case R.id.iv_yingyezhizhao:
                ((BusinessLicenseActivity) getActivity()).selectYingyezhizhao(iv_yingyezhizhao, index);
                break;
            case R.id.iv_idcard_front:
                ((BusinessLicenseActivity) getActivity()).selectPhoto(iv_idcard_front, index, 0);
                break;
            case R.id.iv_idcard_back:
                ((BusinessLicenseActivity) getActivity()).selectPhoto(iv_idcard_back, index, 1);
                break;
            case R.id.bt_ok:
                // Field values are read at tap time, so edits made after a failed submit are
                // picked up on the next tap.
                qiye_name = et_qiye_name.getText().toString();
                zzh = et_zch.getText().toString();
                name = et_name.getText().toString();
                // Checks run in order: name, registration number, person name, license image, card
                // front, card back. The first failure shows one toast and returns; for example, an
                // empty name with no photos reports only the name.
                if (TextUtils.isEmpty(qiye_name)) {
                    if (index == 0) {
                        Toast.makeText(getActivity(), "请填写企业名称", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "请填写名称", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                if (TextUtils.isEmpty(zzh)) {
                    if (index == 0) {
                        Toast.makeText(getActivity(), "请填写营业执照号", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "请填写注册号", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    if (index == 0) {
                        Toast.makeText(getActivity(), "请填写法人姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "请填写经营者姓名", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                if (TextUtils.isEmpty(licence_pic)) {
                    Toast.makeText(getActivity(), "请上传营业执照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(idcard_front)) {
                    Toast.makeText(getActivity(), "请上传身份证正面照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(idcard_back)) {
                    Toast.makeText(getActivity(), "请上传身份证反面照", Toast.LENGTH_SHORT).show();
                    return;
                }

                // When no network is reported, the networkerror string is shown and no request is
                // sent; validation has already passed at this point.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    LoadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }

                break;
        }
    }

    private void LoadData() {
        int type;
        // Maps index to the server type: index 0 sends "1", and any other index, such as 1 or 5,
        // sends "2".
        if (index == 0) {
            //企业
            type = 1;
        } else {
            //经营者
            type = 2;
        }
        OkHttpUtils.post("Business/setLisence")
                .params("name", qiye_name)
                .params("reg_code", zzh)
                .params("legal_person", name)
                .params("licence_pic", licence_pic)
                .params("idcard_front", idcard_front)
                .params("idcard_back", idcard_back)
                .params("type", type + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {

                            // Parsed with fastjson into TResultWrapper; an empty body skips
                            // parsing and shows nothing.
                            TResultWrapper data = JSON.parseObject(t, new TypeReference<TResultWrapper>() {
                            });
                            // Status 1 shows the server message, posts StoreInfoEvent(1009) on the
                            // default EventBus, then finishes the host activity. Any other status
                            // shows the message and leaves the form filled in for another try.
                            if (data.getStatus() == 1) {
                                ToastUtils.show(data.getMsg());
                                EventBus.getDefault().post(new StoreInfoEvent(1009));
                                getActivity().finish();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }
                    }
                });
    }
}
