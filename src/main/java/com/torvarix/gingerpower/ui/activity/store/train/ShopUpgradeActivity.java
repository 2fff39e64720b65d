/*
 * Lets the user apply for a shop level upgrade. On creation it shows the cached level name and
 * head image, refreshes them through the profile lookup, and fetches the upgrade levels from
 * Auto/upgrade into result, upgradeTitles and strings. Tapping the level row opens a one-column
 * picker over strings, and the confirmed entry sets level and unlimit; when unlimit is "1" the
 * photo grid is shown. Submitting checks that a level is picked, that photos exist when required
 * and that the network is up. LoadData then posts to auto/submit and, on success, opens the record
 * details page.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.TResultUpgrade;
import com.torvarix.gingerpower.model.TResultUpgradeTitle;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.model.UpgradeTitle;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 升级申请页面
 */
public class ShopUpgradeActivity extends BaseActivity {

    private CircleImageView mShopIcon;
    private Titlebar mTitleBar;
    private TextView mShopName;
    private TextView mLevelName;
    /**
     * Parsed reply of the level request; it stays null until requestData gets a non-empty reply,
     * and onClick treats null as no data.
     */
    private TResultUpgradeTitle result;
    /**
     * Level names in the same order as upgradeTitles, so a picker index maps straight back to the
     * matching entry of upgradeTitles.
     */
    private List<String> strings;
    private OptionsPickerView pvOptions;
    private List<UpgradeTitle> upgradeTitles;
    /**
     * Level code of the confirmed picker entry, sent as after_level; it stays empty until a pick
     * is made, which blocks submission.
     */
    private String level;
    private TextView tv_title;
    private TextView tv_memo;
    /**
     * Flag of the confirmed entry: "1" shows the photo grid, makes at least one uploaded photo
     * mandatory and adds charge_pic fields to the submit request.
     */
    private String unlimit;
    private LinearLayout ll_photos;
    private GridViewNoScroll mGridView01;
    /**
     * Backing list of the photo grid, shared with updatePhotoAdapter and passed to
     * UpdatePhotoUtils; it starts with one add placeholder.
     */
    private List<UpdatePhoto> photos = new ArrayList<>();
    private UpdatePhotoAdapter updatePhotoAdapter;
    /**
     * Comma-joined upload paths, built during submit to check that at least one photo was
     * uploaded.
     */
    private String upatePhoto01;
    /**
     * Upload paths gathered at submit time; LoadData reads them as indexed charge_pic parameters,
     * so they are rebuilt before each photo submission.
     */
    private List<String> list;
    /**
     * Helper of the most recently opened album dialog; onActivityResult forwards camera and
     * gallery results to it.
     */
    private AlbumUtils albumUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopupgrade);

        mShopIcon = findViewById(R.id.iv_shop_icon);
        mShopName = findViewById(R.id.tv_shop_name);
        mLevelName = findViewById(R.id.tv_level_name);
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
                startActivity(new Intent(ShopUpgradeActivity.this, ShopUpgradeRecordActivity.class));
            }
        });
        // The activity itself handles clicks on both the level row and the submit button, through
        // onClick.
        findViewById(R.id.rl_select_jibie).setOnClickListener(this);
        mGridView01 = findViewById(R.id.mGridView01);
        ll_photos = findViewById(R.id.ll_photos);
        // The photo section stays hidden until a level whose unlimit is "1" is picked.
        ll_photos.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_memo = findViewById(R.id.tv_memo);
        findViewById(R.id.btn_submit).setOnClickListener(this);


        // Seed the grid with one entry flagged as the add button with an empty path, so the grid
        // always has a tile to tap.
        UpdatePhoto photo01 = new UpdatePhoto();
        photo01.setAdd(true);
        photo01.setPath("");
        photos.add(photo01);

        updatePhotoAdapter = new UpdatePhotoAdapter(photos, this);

        mGridView01.setAdapter(updatePhotoAdapter);

        /**GridView的点击事件*/
        mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so the dialog callback can pass it, together with the tapped
                // entry, to UpdatePhotoUtils.
                final UpdatePhoto selectPhoto = photos.get(position);

                AlbumDialog dialog = new AlbumDialog(ShopUpgradeActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        // UpdatePhotoUtils gets the shared photos list, the tapped entry, its
                        // position and the chosen uri; the grid is redrawn afterwards.
                        UpdatePhotoUtils.selectPhoto(photos, selectPhoto, position, uri, ShopUpgradeActivity.this);
                        updatePhotoAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show(Gravity.BOTTOM);
                // Stored after show so that onActivityResult can route this dialog's camera or
                // gallery result back to it.
                albumUtils = dialog.getAlbumUtils();
            }
        });


        // Show the level name and head image cached by an earlier profile load straight away; an
        // empty value means nothing was cached. LoadPersonInfo later overwrites both.
        if (!JlApplication.getInstance().getStringSharedPreferences("Levelname").equals("")) {
            mLevelName.setText(JlApplication.getInstance().getStringSharedPreferences("Levelname"));
        }
        if (!JlApplication.getInstance().getStringSharedPreferences("mShopIcon").equals("")) {
            Glide.with(this)
                    .load(JlApplication.getInstance().getStringSharedPreferences("mShopIcon"))
                    .into(mShopIcon);
        }

        /**初始化个人信息*/
        LoadPersonInfo();
        // Until this background request answers, tapping the level row only shows the no-data
        // toast.
        requestData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //album拍照Dialog
        if (albumUtils != null) {
            // Forwarded only once a dialog has been opened; results that arrive with no dialog
            // opened are ignored here.
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the profile through PersonInfoUtils, fills the icon, level name and shop name, and
     * caches the head image URL and level name under the keys onCreate reads on the next launch.
     */
    private void LoadPersonInfo() {
        new PersonInfoUtils(this, new PersonInfoUtils.GetPersonInfoListner() {
            @Override
            public void getPersonInfo(PersonInfoModel result) {
                // Only a non-null, non-empty URL replaces the image and the cache, so a missing
                // URL keeps the cached icon.
                if (result.getData().getHeadimgurl() != null  && !result.getData().getHeadimgurl().equals("")){
                        Glide.with(ShopUpgradeActivity.this)
                            .load(result.getData().getHeadimgurl())
                            .into(mShopIcon);
                    /**存储用户HeadImg*/
                    JlApplication.getInstance().saveSharedPreferences("mShopIcon", result.getData().getHeadimgurl());
                }
                mLevelName.setText(result.getData().getLevelname());
                mShopName.setText(result.getData().getName());
                JlApplication.getInstance().saveSharedPreferences("Levelname", result.getData().getLevelname());

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that StringUtils.isFastClick reports as too quick are dropped before either branch
        // runs.
        if (StringUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_select_jibie) {
            /**申请列表*/
            if (result == null || result.equals("")) {
                Toast.makeText(this, "请检查网络，未请求到数据", Toast.LENGTH_SHORT).show();
            } else {
                // Status 1 means strings was filled; any other status shows the server message
                // instead of the picker.
                if (result.getStatus() == 1) {
                    selectOption(strings);
                } else {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.btn_submit) {
            /**提交*/
            if (TextUtils.isEmpty(level)) {
                ToastUtils.show("请选择升级级别");
                return;
            }
            // Collect every grid entry with a non-empty upload path; the add placeholder has none
            // and is skipped. Example: paths a and b give upatePhoto01 "a,b," and list [a, b].
            if (unlimit.equals("1")) {
                list = new ArrayList<>();
                upatePhoto01 = "";
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i).getUpdatePath() != null && !photos.get(i).getUpdatePath().equals("")) {
                        upatePhoto01 = upatePhoto01 + photos.get(i).getUpdatePath() + ",";
                        list.add(photos.get(i).getUpdatePath());

                    }
                }
                // Empty means no photo was uploaded, so submission stops; otherwise the trailing
                // comma is cut, turning "a,b," into "a,b".
                if (upatePhoto01.equals("")) {
                    ToastUtils.show("请上传图片");
                    return;
                } else {
                    upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);
                }
            }

            // The network check comes after the input checks, so a missing level or photo is
            // reported first.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(getResources().getString(R.string.networkerror));
                return;
            }

            LoadData();

        }
    }

    /**
     * Builds and shows a one-column picker over the level names; the confirmed index options1
     * selects the entry of upgradeTitles at the same position, which relies on strings and
     * upgradeTitles sharing their order.
     */
    private void selectOption(List<String> list) {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                level = upgradeTitles.get(options1).getLevel();
                unlimit = upgradeTitles.get(options1).getUnlimit();
                tv_title.setText(upgradeTitles.get(options1).getLevelname());
                // Only entries with unlimit "1" show the photo section and their memo; any other
                // entry hides the section again.
                if (unlimit.equals("1")) {
                    ll_photos.setVisibility(View.VISIBLE);
                    String memo = upgradeTitles.get(options1).getMemo();
                    tv_memo.setText(memo);
                } else {
                    ll_photos.setVisibility(View.GONE);
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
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
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }

    /**
     * Posts to Auto/upgrade and parses the reply with Gson into result. On status 1 the data array
     * becomes upgradeTitles and each level name is copied into strings in the same order. An empty
     * reply leaves result untouched.
     */
    private void requestData() {

        OkHttpUtils
                .post("Auto/upgrade")
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(json)) {
                            L.e("URL", json);
                            result = new Gson().fromJson(json, TResultUpgradeTitle.class);
                            if (result.getStatus() == 1) {
                                upgradeTitles = Arrays.asList(result.getData());
                                strings = new ArrayList<>();
                                if (upgradeTitles == null) {
                                    return;
                                } else {
                                    for (int i = 0; i < upgradeTitles.size(); i++) {
                                        strings.add(upgradeTitles.get(i).getLevelname());
                                    }
                                }
                            }

                        }
                    }
                });

    }

    /**
     * Posts the picked level as after_level plus, when photos are required, each path of list
     * under its index. On status 1 it shows a success toast, opens the details page with the
     * returned auto_id under the ID extra and closes this page; otherwise it shows the server
     * message. An empty reply does nothing.
     */
    private void LoadData() {
        Map<String, String> params = new HashMap<>();
        if (unlimit.equals("1")) {
            for (int i = 0; i < list.size(); i++) {
                // Example: list [a, b] adds charge_pic[0]=a and charge_pic[1]=b.
                params.put("charge_pic[" + i + "]", list.get(i));
            }
        }

        OkHttpUtils.post("auto/submit")
                .params("after_level", level)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(json)) {
                            L.e("URL", json);
                            TResultUpgrade tResultUpgrade = new Gson().fromJson(json, TResultUpgrade.class);
                            if (tResultUpgrade.getStatus() == 1) {
                                Toast.makeText(ShopUpgradeActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                String auto_id = tResultUpgrade.getAuto_id();
                                Intent intent = new Intent(ShopUpgradeActivity.this, ShopUpgradeRecordDetailsActivity.class);
                                intent.putExtra("ID", auto_id);
                                startActivity(intent);
                                // Closing after opening the details page means going back from it
                                // skips this form.
                                finish();
                            } else {
                                ToastUtils.show(tResultUpgrade.getMsg());
                            }
                        }
                    }
                });

    }


}
