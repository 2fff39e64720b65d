/*
 * Collects a report made of two sets of uploaded photos, a WeChat id, a phone number and an
 * optional note, and posts it to the "Arbitrary/sub" endpoint. Each photo grid starts with one add
 * placeholder. Tapping an item opens an AlbumDialog, and the Uri it picks is handed to
 * UpdatePhotoUtils to update that grid's list. The dialog's AlbumUtils is kept so that
 * onActivityResult can forward activity results to it. On submit, onClick validates the input and
 * fills the list and text fields that LoadData then sends. A success opens the details screen for
 * the returned id and closes this one.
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
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.TResultArbitrary;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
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

public class ArbitraryPriceActivity extends BaseActivity {
    private Titlebar mTitleBar;
    /**
     * Set by whichever grid was tapped last; only that dialog's helper receives the next activity
     * result.
     */
    private AlbumUtils albumUtils;
    private GridViewNoScroll mGridView01, mGridView02;
    private UpdatePhotoAdapter updatePhotoAdapter01, updatePhotoAdapter02;
    private List<UpdatePhoto> photos01 = new ArrayList<>();
    private List<UpdatePhoto> photos02 = new ArrayList<>();
    /**
     * Rebuilt on each submit with the upload paths in grid order; LoadData reads them, so it must
     * run after onClick has filled them.
     */
    private List<String> list01, list02;
    /**
     * Comma-joined forms of the same paths, used here to check that at least one upload exists.
     */
    private String upatePhoto01, upatePhoto02;
    private EditText et_wx, et_phone, et_beizhu;
    private String wx, phone, beizhu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arbitary_price);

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
                startActivity(new Intent(ArbitraryPriceActivity.this, ArbitraryPriceRecordActivity.class));
            }
        });

        et_wx = findViewById(R.id.et_wx);
        et_phone = findViewById(R.id.et_phone);
        et_beizhu = findViewById(R.id.et_beizhu);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mGridView01 = findViewById(R.id.mGridView01);
        mGridView02 = findViewById(R.id.mGridView02);
        // One placeholder instance, with add set and an empty path, is put into both lists, so
        // each grid first shows a single add slot.
        UpdatePhoto updatePhoto = new UpdatePhoto();
        updatePhoto.setAdd(true);
        updatePhoto.setPath("");
        photos01.add(updatePhoto);
        photos02.add(updatePhoto);
        updatePhotoAdapter01 = new UpdatePhotoAdapter(photos01, this);
        updatePhotoAdapter02 = new UpdatePhotoAdapter(photos02, this);
        mGridView01.setAdapter(updatePhotoAdapter01);
        mGridView02.setAdapter(updatePhotoAdapter02);
        mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final UpdatePhoto selectPhoto = photos01.get(position);
                final AlbumDialog dialog = new AlbumDialog(ArbitraryPriceActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        // UpdatePhotoUtils updates photos01 at the tapped position with the picked
                        // uri, and the adapter is then notified so the grid redraws.
                        UpdatePhotoUtils.selectPhoto(photos01, selectPhoto, position, uri, ArbitraryPriceActivity.this);
                        updatePhotoAdapter01.notifyDataSetChanged();
                    }
                });
                dialog.show(Gravity.BOTTOM);
                // Kept so that onActivityResult can pass the picker's result back to this dialog's
                // helper.
                albumUtils = dialog.getAlbumUtils();
            }
        });

        mGridView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final UpdatePhoto selectPhoto = photos02.get(position);
                final AlbumDialog dialog = new AlbumDialog(ArbitraryPriceActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        UpdatePhotoUtils.selectPhoto(photos02, selectPhoto, position, uri, ArbitraryPriceActivity.this);
                        updatePhotoAdapter02.notifyDataSetChanged();
                    }
                });
                dialog.show(Gravity.BOTTOM);
                albumUtils = dialog.getAlbumUtils();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until a grid item has been tapped; results that arrive before then are not
        // forwarded.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Repeated taps inside the fast-click window are dropped, so one tap sequence sends a
        // single submission.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit:
                // Both lists are recreated on every submit, so paths from an earlier attempt are
                // not sent again.
                list01 = new ArrayList<>();
                list02 = new ArrayList<>();

                upatePhoto01 = "";
                for (int i = 0; i < photos01.size(); i++) {
                    // Items with a null or empty upload path are skipped, so only uploaded photos
                    // are counted.
                    if ((photos01.get(i).getUpdatePath() == null) || photos01.get(i).getUpdatePath().equals("")) {
                        continue;
                    }
                    upatePhoto01 += photos01.get(i).getUpdatePath() + ",";
                    list01.add(photos01.get(i).getUpdatePath());
                }
                // If no item had a path the string is still empty and submission stops with a
                // prompt.
                if (upatePhoto01.equals("")) {
                    Toasts.show("请上传产品防伪码");
                    return;
                }
                // Drops the trailing comma: with paths a and b, "a,b," becomes "a,b".
                upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);
                upatePhoto02 = "";
                for (int i = 0; i < photos02.size(); i++) {
                    if ((photos02.get(i).getUpdatePath() == null) || photos02.get(i).getUpdatePath().equals("")) {
                        continue;
                    }
                    upatePhoto02 += photos02.get(i).getUpdatePath() + ",";
                    list02.add(photos02.get(i).getUpdatePath());
                }
                if (upatePhoto02.equals("")) {
                    Toasts.show("请上传交易截图");
                    return;
                }
                upatePhoto02 = upatePhoto02.substring(0, upatePhoto02.length() - 1);

                // The text values are stored in fields because LoadData reads them when it builds
                // the request.
                wx = et_wx.getText().toString();
                phone = et_phone.getText().toString();
                beizhu = et_beizhu.getText().toString();

                if (TextUtils.isEmpty(wx)) {
                    Toasts.show("请输入举报人微信");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    Toasts.show("请输入举报人电话");
                    return;
                }

                // Only length and first character are checked: "13800000000" passes, while a
                // 10-character entry or one starting with "+" fails.
                if (phone.length() != 11 || !phone.startsWith("1")) {
                    Toasts.show("请输入有效的11位手机号码");
                    return;
                }

                // Checked last, so that input problems are reported even when the device is
                // offline.
                if (!NetworkUtils.isNetworkAvailable(ArbitraryPriceActivity.this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                LoadData();
                break;
        }
    }

    private void LoadData() {
        Map<String, String> photo_01 = new HashMap<>();
        for (int i = 0; i < list01.size(); i++) {
            // Each path gets an indexed key, so two paths give barcode_pic[0] and barcode_pic[1].
            photo_01.put("barcode_pic[" + i + "]", list01.get(i));
        }
        Map<String, String> photo_02 = new HashMap<>();
        for (int i = 0; i < list02.size(); i++) {
            photo_01.put("trade_pic[" + i + "]", list02.get(i));
        }
        // The note is optional; an empty note is sent as an empty content value.
        PostRequest request = OkHttpUtils.post("Arbitrary/sub")
                .params("wechat", wx + "")
                .params("mobile", phone + "")
                .params("content", beizhu + "")
                .params(photo_01)
                .params(photo_02);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty body is ignored, and no error callback is overridden, so nothing is
                // shown in that case.
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);

                    // Parsed with Gson into TResultArbitrary; the server's message is shown on
                    // both success and failure.
                    TResultArbitrary tResultArbitrary = new Gson().fromJson(s, TResultArbitrary.class);
                    if (tResultArbitrary.getStatus() == 1) {
                        Toasts.show(tResultArbitrary.getMsg());
                        // On success the new record's id goes in the "ID" extra, and finish()
                        // closes the form so that Back does not return to it.
                        Intent intent = new Intent(ArbitraryPriceActivity.this, ArbitraryPriceDetailsActivity.class);
                        intent.putExtra("ID", tResultArbitrary.getArbitrary_id());
                        startActivity(intent);
                        finish();
                    } else {
                        Toasts.show(tResultArbitrary.getMsg());
                    }
                }
            }
        });
    }
}
