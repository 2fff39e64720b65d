/*
 * Collects a bank transfer record (payer name, account, amount, memo) plus proof photos, and
 * submits it to auto/chargeBank. The photo grid starts with one add placeholder; tapping any cell
 * opens an AlbumDialog, and the chosen Uri is applied to the shared list through
 * UpdatePhotoUtils.selectPhoto before the grid redraws. onActivityResult forwards results to the
 * AlbumUtils of the most recently opened dialog. On submit, uploaded paths are gathered, the
 * fields are validated, and a status 1 reply posts events 2012 and 2018 and closes the screen.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultArbitrary;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写打款信息
 */
public class UploadPayInfoActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private EditText et_name, et_phone, et_money, et_beizhu;
    private GridViewNoScroll mGridView;
    /**
     * Shared with the adapter, so changes here only appear after notifyDataSetChanged.
     */
    private List<UpdatePhoto> photos01 = new ArrayList<>();
    private UpdatePhotoAdapter updatePhotoAdapter01;
    /**
     * Taken from the most recently opened dialog; null until the first cell tap.
     */
    private AlbumUtils albumUtils;
    private String name, account, money, beizhu;
    /**
     * upatePhoto01 holds the uploaded paths joined by commas, rebuilt on every submit.
     */
    private String id, upatePhoto01;
    /**
     * Rebuilt on each submit and read by LoadData to build the charge_pic parameters.
     */
    private List<String> list01;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_payinfo);

        id = getIntent().getStringExtra("ID");

        mTitleBar = findViewById(R.id.mTitleBar);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_money = findViewById(R.id.et_money);
        et_beizhu = findViewById(R.id.et_beizhu);

        findViewById(R.id.btn_submit).setOnClickListener(this);//提交

        mGridView = findViewById(R.id.mGridView);
        // Placeholder cell marked as add with an empty path; it is the only item when the screen
        // opens.
        UpdatePhoto item = new UpdatePhoto();
        item.setAdd(true);
        item.setPath("");
        photos01.add(item);

        updatePhotoAdapter01 = new UpdatePhotoAdapter(photos01, UploadPayInfoActivity.this);
        mGridView.setAdapter(updatePhotoAdapter01);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped item and its position are captured for the dialog callback, which
                // runs later.
                final UpdatePhoto selectPhoto = photos01.get(position);
                AlbumDialog albumDialog = new AlbumDialog(UploadPayInfoActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        UpdatePhotoUtils.selectPhoto(photos01, selectPhoto, position, uri, UploadPayInfoActivity.this);
                        updatePhotoAdapter01.notifyDataSetChanged();

                    }
                });
                albumDialog.show(Gravity.BOTTOM);
                // Replaced on every tap, so results go to the last dialog's helper.
                albumUtils = albumDialog.getAlbumUtils();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before any dialog was opened are ignored.
        if (albumUtils != null)
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (StringUtils.isFastClick()) return;
        //防止快速点击
        if (view.getId() == R.id.btn_submit) {
            // Both collections are reset so repeated submits do not pile up earlier paths.
            list01 = new ArrayList<>();
            upatePhoto01 = "";
            for (int i = 0; i < photos01.size(); i++) {
                // Items whose updatePath is null or empty are skipped, so only photos with an
                // upload path count.
                if (photos01.get(i).getUpdatePath() != null && !photos01.get(i).getUpdatePath().equals("")) {
                    upatePhoto01 += photos01.get(i).getUpdatePath() + ",";
                    list01.add(photos01.get(i).getUpdatePath());
                }
            }
            if (upatePhoto01.equals("")) {
                ToastUtils.show("请上传打款凭证");
                return;
            }
            // Drops the trailing comma, e.g. "a,b," becomes "a,b"; the check above guarantees at
            // least one character.
            upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);//打款凭证

            name = et_name.getText().toString();//打款人姓名
            money = et_money.getText().toString();
            account = et_phone.getText().toString();//打款人账号
            beizhu = et_beizhu.getText().toString();//备注

            // Photos are checked first, then name, account and money in that order; the first
            // missing one shows a toast and stops.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("请输入打款人姓名");
                return;
            }
            if (TextUtils.isEmpty(account)) {
                ToastUtils.show("请输入打款人账号");
                return;
            }
            if (TextUtils.isEmpty(money)) {
                ToastUtils.show("请输入打款金额");
                return;
            }
            LoadData();
        }
    }

    /**
     * Sends the form fields plus one parameter per proof path; id comes from the "ID" extra.
     */
    private void LoadData() {
        Map map = new HashMap();
        for (int i = 0; i < list01.size(); i++) {
            // Two paths give keys charge_pic[0] and charge_pic[1]; an indexed key per photo.
            map.put("charge_pic[" + i + "]", list01.get(i));
        }
        OkHttpUtils
                .post("auto/chargeBank")
                .params("id", id)
                .params("name", name)
                .params("money", money)
                .params("account", account)
                .params("memo", beizhu)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            TResultArbitrary result = new Gson().fromJson(s, TResultArbitrary.class);
                            // Only status 1 counts as success; any other status shows the server's
                            // msg, and an empty response does nothing.
                            if (result.getStatus() == 1) {
                                ToastUtils.show("提交成功");
                                EventBus.getDefault().post(new StoreInfoEvent(2012));
                                EventBus.getDefault().post(new StoreInfoEvent(2018, id));
                                finish();
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        }
                    }
                });
    }
}
