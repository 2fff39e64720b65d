/*
 * Lets the user pick a service problem type from a server list and submit it with photos. onCreate
 * wires the title bar, whose right button opens ApplyServiceRecordActivity, and the type row and
 * submit button. It also seeds the photo grid with an add tile and calls requestData right away,
 * which fills serviceProblems and a parallel list of labels. Tapping the type row opens an options
 * picker over those labels, and the chosen index maps back to serviceProblems to set serviceId and
 * the shown label. Submit requires serviceId, collects the uploaded paths and hands them to
 * LoadData, which posts them and closes the screen on status 1.
 */
package com.torvarix.gingerpower.ui.activity.materil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ServiceProblem;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.model.TResultServiceProlem;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.ui.activity.store.train.ApplyServiceRecordActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class SendPicActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private GridViewNoScroll mGridView01;
    private TextView tv_problem_title;
    /**
     * Null until ProblemList returns status 1 with data; index i matches entry i of strings.
     */
    private List<ServiceProblem> serviceProblems;
    /**
     * Null until a ProblemList reply parses; onClick uses it to decide whether the picker can
     * open.
     */
    private TResultServiceProlem result;
    InputMethodManager manager;
    private AlbumUtils albumUtils;
    private UpdatePhotoAdapter updatePhotoAdapter;
    private List<String> list;
    private String upatePhoto01;
    private List<UpdatePhoto> photos = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * Picker labels appended by requestData in the same order as serviceProblems.
     */
    List<String> strings = new ArrayList<>();
    /**
     * Empty until a picker choice is made; submit is refused while it is empty.
     */
    private String serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_pic);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        serviceId = "";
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
                startActivity(new Intent(SendPicActivity.this, ApplyServiceRecordActivity.class));
            }
        });
        findViewById(R.id.rl_questioning).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mGridView01 = findViewById(R.id.mGridView01);
        tv_problem_title = findViewById(R.id.tv_problem_title);

        UpdatePhoto updatePhoto = new UpdatePhoto();
        updatePhoto.setAdd(true);
        updatePhoto.setPath("");
        photos.add(updatePhoto);
        updatePhotoAdapter = new UpdatePhotoAdapter(photos, this);
        mGridView01.setAdapter(updatePhotoAdapter);
        mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Unlike the release screen, this sets no click throttle, multi mode or pick
                // limit. A returned URI is placed with UpdatePhotoUtils.selectPhoto relative to
                // the tapped entry.
                final UpdatePhoto selectPhoto = photos.get(position);
                final AlbumDialog albumDialog = new AlbumDialog(SendPicActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        UpdatePhotoUtils.selectPhoto(photos, selectPhoto, position, uri, SendPicActivity.this);
                        updatePhotoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void getPhotoUris(List<Uri> uris) {

                    }
                });
                albumDialog.show(Gravity.BOTTOM);
                albumDialog.setShouldCrop(false);
                albumUtils = albumDialog.getAlbumUtils();
            }
        });
        requestData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that StringUtils.isFastClick flags are ignored.
        if (StringUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.rl_questioning:
                //使用选择器
                if (result == null || result.equals("")) {
                    Toast.makeText(this, "请检查网络，未请求到数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.getStatus() == 1) {
                    selectOption(strings);
                } else {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_submit:
                //发布
                if (TextUtils.isEmpty(serviceId)) {
                    ToastUtils.show("请选择发布类型");
                    return;
                }
                list = new ArrayList<>();
                upatePhoto01 = "";
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i).getUpdatePath() != null
                            && !photos.get(i).getUpdatePath().equals("")) {
                        upatePhoto01 += photos.get(i).getUpdatePath() + ",";
                        list.add(photos.get(i).getUpdatePath());
                    }
                }
                if (!upatePhoto01.equals("")) {
                    upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);
                }

                if (!NetworkUtils.isNetworkAvailable(SendPicActivity.this)) {
                    ToastUtils.show(SendPicActivity.this.getResources().getString(
                            R.string.networkerror));
                    return;
                }
                LoadData();
                break;
        }
    }

    private void selectOption(List<String> strings) {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against a missing list or an index past its end, for example when the
                // picker was built from an empty list.
                if (serviceProblems == null || options1 >= serviceProblems.size()) {
                    return;
                }
                // For example, options1 = 2 picks the third problem: its id becomes serviceId and
                // its typestr becomes the row label.
                serviceId = serviceProblems.get(options1).getId();
                tv_problem_title.setText(serviceProblems.get(options1).getTypestr());
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                //滚轮和分割线颜色
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 1)
                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();
        // strings was built in the same order as serviceProblems, so the index the picker reports
        // maps straight back to a problem.
        pvOptions.setPicker(strings);
        pvOptions.show();
    }

    private void LoadData() {
        Map<String, String> map = new HashMap<>();
        // Puts one field per photo in the map, for example service_pic[0]=a and service_pic[1]=b;
        // only the type id and these photos are sent.
        for (int i = 0; i < list.size(); i++) {
            map.put("service_pic[" + i + "]", list.get(i));
        }
        OkHttpUtils.post("Service/sub")
                .params("service_id", serviceId)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {

                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            TResultService result = new Gson().fromJson(s, TResultService.class);

                            // On status 1 the server message is shown and the screen closes
                            // without setting a result; otherwise only the message is shown.
                            if (result.getStatus() == 1) {
                                ToastUtils.show(result.getMsg());
                                finish();
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        }
                    }

                });
    }

    private void requestData() {
        OkHttpUtils.post("Service/ProblemList")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        if (!StringUtils.isEmpty(s)) {

                            L.e("URL", s);
                            result = new Gson().fromJson(s, TResultServiceProlem.class);
                            if (result.getStatus() == 1) {
                                // getData supplies an array, and Arrays.asList wraps it as a
                                // fixed-size list. A null array leaves serviceProblems null and
                                // strings empty.
                                serviceProblems = result.getData() == null ? null : Arrays.asList(result.getData());
                                if (serviceProblems == null) {
                                    return;
                                }

                                // Labels are appended in problem order; this runs once per
                                // onCreate, so strings is not duplicated.
                                for (int i = 0; i < serviceProblems.size(); i++) {
                                    strings.add(serviceProblems.get(i).getTypestr());
                                }
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        }
                    }

                });
    }

}
