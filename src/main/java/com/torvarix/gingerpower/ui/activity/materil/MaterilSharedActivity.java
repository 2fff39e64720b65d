/*
 * Shows one shared material's text and images, lets the user pick images, and saves or shares
 * them. onCreate reads the MaterialID extra and, when online, LoadData posts it and passes the
 * parsed Material to FillData, which fills the text, the copy button and a horizontal list of
 * selectable images. Button taps reach onClick, which collects the selected original image URLs.
 * It then either downloads them through UploadUtil (save only, or save and open WeChat) or
 * downloads them through UploadUtil2 and sends the files with shareWechatFriend. Without storage
 * permission the request goes out with code 111 or 222, and onRequestPermissionsResult repeats the
 * same call from the stored fields.
 */
package com.torvarix.gingerpower.ui.activity.materil;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.media.model.GenericFileProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.MaterilSharedAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.share.core.Share;
import com.torvarix.gingerpower.library.share.core.ShareConfiguration;
import com.torvarix.gingerpower.library.share.download.DefaultImageDownloader;
import com.torvarix.gingerpower.model.Material;
import com.torvarix.gingerpower.model.MaterilsShared;
import com.torvarix.gingerpower.model.TResultMaterilDetail;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.PlatformUtil;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ThreadUtils.OnUploadListener;
import com.torvarix.gingerpower.utils.ThreadUtils.OnUploadListener2;
import com.torvarix.gingerpower.utils.ThreadUtils.UploadUtil;
import com.torvarix.gingerpower.utils.ThreadUtils.UploadUtil2;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.TransFereeUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Request;
import okhttp3.Response;

public class MaterilSharedActivity extends BaseActivity {

    private TextView tv_shared;
    private String materialID;
    /**
     * Stays null until FillData builds it, and onClick uses that null to ignore save and share
     * taps before data has loaded.
     */
    private List<MaterilsShared> materilsShareds;
    private MaterilSharedAdapter materilAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private IWXAPI api;
    private Share shareClient;
    private Bitmap bmp;
    private Bitmap bmp_small;
    /**
     * Filled by onClick with the original image URLs of the selected items; smallshares holds the
     * matching thumbnail URLs for the friend-share case.
     */
    private List<String> shares;
    private List<String> smallshares;
    /**
     * imgUrls and pyq keep the last arguments of download, and wxFirendImgUrls keeps those of
     * shareWxFirend, so onRequestPermissionsResult can repeat the call after the user grants
     * storage access.
     */
    private List<String> imgUrls;
    private int pyq;
    private Bitmap downLoadBitmap;
    private LinearLayout ll_save_thread_pic;
    /**
     * Counts progress callbacks in the current batch and is reset to zero at the start of each
     * download or share.
     */
    private int downloadNumber;//已下载的图片数量
    private TextView tv_save_thread;
    private List<String> wxFirendImgUrls;
    private File filepath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.materil_shared);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button repeats the initial online check, so a user who opened the screen
        // offline can load the material once the network returns.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(MaterilSharedActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    //获取网络数据
                    LoadData(materialID);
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

        //初始化参数
        materialID = getIntent().getStringExtra("MaterialID");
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
        mRecyclerView = findViewById(R.id.mRecyclerView);
        tv_shared = findViewById(R.id.tv_shared);

        // The activity itself handles these three buttons, and onClick tells them apart by view
        // id.
        findViewById(R.id.tv_wx_friend).setOnClickListener(this);
        findViewById(R.id.tv_wx_pyq).setOnClickListener(this);
        findViewById(R.id.tv_wx_down).setOnClickListener(this);

        // Configures the global Share client with a WeChat app id and the default image
        // downloader; shareClient keeps the same global instance.
        ShareConfiguration configuration = new ShareConfiguration.Builder(this)
                .weixin("YOUR_WECHAT_APP_ID")
                .imageDownloader(new DefaultImageDownloader())
                .build();
        shareClient = Share.global();
        shareClient.config(configuration);
        ll_save_thread_pic = findViewById(R.id.ll_save_thread_pic);

        tv_save_thread = findViewById(R.id.tv_save_thread);

        // When offline nothing is requested; instead the empty view shows the no-network icon and
        // message, and the retry button is made visible.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            //获取网络数据
            LoadData(materialID);
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);

        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

    }

    /**
     * Text used for the clipboard and for the share description. FillData sets it before it
     * creates materilsShareds, so any share that gets past the null guard in onClick sees the
     * loaded text.
     */
    String shareContent;

    /**
     * Fills the screen from a loaded Material. Any exception is caught and only printed, so a
     * failure part-way leaves the screen partly filled.
     */
    private void FillData(Material material) {
        try {
            TextView tv_content = findViewById(R.id.tv_content);

            TextView tv_buy_content_url = findViewById(R.id.tv_buy_content_url);
            tv_content.setText(material.getContent());
            shareContent = material.getContent();
            // Only the string "1" in show_buy_url adds the buy text and buy URL, both on screen
            // and in shareContent, each on its own line.
            if (material.getShow_buy_url().equals("1")) {
                tv_buy_content_url.setText(material.getBuy_content() + "\n" + material.getBuy_url());
                shareContent=material.getContent()+"\n"+material.getBuy_content() + "\n" + material.getBuy_url();
            }

            findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (material.getShow_buy_url().equals("1")) {
                        // The copy button joins content, buy text and buy URL with no separators,
                        // while shareContent joins them with newlines.
                        StringUtils.CopyToClipboard(MaterilSharedActivity.this, material.getContent() + material.getBuy_content() + material.getBuy_url());
                    } else {
                        StringUtils.CopyToClipboard(MaterilSharedActivity.this, material.getContent());
                    }

                    Toasts.show("复制成功");

                }
            });

            materilsShareds = new ArrayList<>();
            // Each thumbnail is paired with the original picture at the same index, so org_pic_url
            // needs at least as many entries as thumb_pic_url. Every item starts selected with
            // select = 1.
            for (int i = 0; i < material.getThumb_pic_url().length; i++) {
                MaterilsShared materilsShared = new MaterilsShared();
                materilsShared.setImgs(material.getThumb_pic_url()[i]);
                materilsShared.setOrg_pic_url(material.getOrg_pic_url()[i]);
                materilsShared.setSelect(1);
                materilsShareds.add(materilsShared);
            }
            // With four images the counter starts as "(已选4/4)". The adapter's refresh callback
            // later replaces the first number with the current count of selected items.
            tv_shared.setText("(已选" + materilsShareds.size() + "/" + materilsShareds.size() + ")");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            materilAdapter = new MaterilSharedAdapter(R.layout.child_item2, materilsShareds);
            materilAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store, "暂无数据"));

            mRecyclerView.setAdapter(materilAdapter);

            materilAdapter.setRefreshDataListener(new MaterilSharedAdapter.RefreshDataListener() {
                @Override
                public void refresh(int select) {
                    tv_shared.setText("(已选" + select + "/" + materilsShareds.size() + ")");
                }
            });
            materilAdapter.setRecycleView(mRecyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TransFereeUtils.TransFereeDestory();
    }

    /**
     * Posts the material id and parses the reply with Gson. When the body is empty, the loading
     * view is hidden and nothing else changes.
     */
    private void LoadData(String materialID) {
        OkHttpUtils.post("/MateriaSquare/getMaterial")
                .params("material_id", materialID).execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String t, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(t)) {
                    TResultMaterilDetail tresult = new Gson().fromJson(t, TResultMaterilDetail.class);
                    // Status 1 means success. For any other status the empty view shows the
                    // server's msg text with both icons hidden, and the retry button appears.
                    if (tresult.getStatus() == 1) {
                        FillData(tresult.getData());
                    } else {
                        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.GONE);
                        txtNotData.setText(tresult.getMsg());
                    }

                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot start
        // two downloads.
        if (StringUtils.isFastClick()) {
            return;
        }
        // Before data loads only the refresh id may pass. Without this check the loops below would
        // dereference a null list.
        if (materilsShareds == null && v.getId() != R.id.tv_refresh_data) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_wx_down:
                // Save only: the selected originals go to download with pyq 0, which saves them
                // and shows a saved toast.
                shares = new ArrayList<>();
                for (int i = 0; i < materilsShareds.size(); i++) {
                    if (materilsShareds.get(i).getSelect() == 1) {
                        shares.add(materilsShareds.get(i).getOrg_pic_url());
                    }
                }
                // When every image is unselected, the user gets a toast and no download starts.
                if (shares.size() == 0) {
                    ToastUtils.show("请选择要保存的素材");
                    return;
                }
                download(shares, 0);
                break;
            case R.id.tv_wx_friend:

                // Friend share: the selected originals are downloaded as files and then sent
                // together in one multi-image intent.
                shares = new ArrayList<>();
                smallshares = new ArrayList<>();
                for (int i = 0; i < materilsShareds.size(); i++) {
                    if (materilsShareds.get(i).getSelect() == 1) {
                        shares.add(materilsShareds.get(i).getOrg_pic_url());
                        smallshares.add(materilsShareds.get(i).getImgs());
                    }
                }
                if (shares.size() == 0) {
                    ToastUtils.show("请选择要分享的素材");
                    return;
                }
                shareWxFirend(shares);
                break;
            // Moments path: download with pyq 1 saves the images, copies the text and then
            // launches WeChat for a manual upload.
            case R.id.tv_wx_pyq:
                shares = new ArrayList<>();
                for (int i = 0; i < materilsShareds.size(); i++) {
                    if (materilsShareds.get(i).getSelect() == 1) {
                        shares.add(materilsShareds.get(i).getOrg_pic_url());
                    }
                }
                if (shares.size() == 0) {
                    ToastUtils.show("请选择要分享的素材");
                    return;
                }

                download(shares, 1);
                break;
            // For this id only the loading and empty views change visibility; no request is sent
            // here.
            case R.id.tv_refresh_data:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);

                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
        }
    }

    /**
     * Needs both storage permissions and a network connection. Without the permissions it asks for
     * them with code 222, and onRequestPermissionsResult calls this method again with
     * wxFirendImgUrls.
     */
    private void shareWxFirend(List<String> imgUrls) {
        this.wxFirendImgUrls = imgUrls;
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!NetworkUtils.isNetworkAvailable(MaterilSharedActivity.this)) {
                ToastUtils.show("请检查网络");
                return;
            }
            // Collects the downloaded files that UploadUtil2 hands back through onParams;
            // onAllSuccess then passes the whole list to shareWechatFriend.
            List<File> files = new ArrayList<>();
            downloadNumber = 0;
            ll_save_thread_pic.setVisibility(View.VISIBLE);
            // Setting a click listener makes the overlay clickable, so taps on it are used up
            // there and do not reach the buttons beneath. Its id matches no case in onClick.
            ll_save_thread_pic.setOnClickListener(this);
            tv_save_thread.setText("加载中");
            UploadUtil2 uploadUtil = new UploadUtil2();
            uploadUtil.setOnUploadListener(new OnUploadListener2() {

                @Override
                public void onThreadInterrupted(int index) {

                }

                @Override
                public void onThreadProgressChange(int index, int progress) {
                    L.e("URL", "onThreadProgressChange" + index + "    " + progress);
                    // Integer division: with 2 images the step is 50, giving 50% and then 100%;
                    // with 3 images the step is 33, so the label goes 33%, 66%, 99%.
                    int perCent = 100 / imgUrls.size();
                    downloadNumber = downloadNumber + 1;
                    tv_save_thread.setText("已加载 " + downloadNumber * perCent + "%");
                }

                @Override
                public void onParams(File file) {
                    files.add(file);
                }

                @Override
                public void onThreadFinish(int index, String filename) {

                }

                // After every download has finished, the overlay is hidden, the text is copied to
                // the clipboard and the collected files are shared.
                @Override
                public void onAllSuccess() {
                    ll_save_thread_pic.setVisibility(View.GONE);
                    StringUtils.CopyToClipboard(MaterilSharedActivity.this, shareContent);
                    Toasts.show("文案已复制到剪贴板");
                    shareWechatFriend(MaterilSharedActivity.this, shareContent, files);
                }

                @Override
                public void onAllFailed() {
                    ll_save_thread_pic.setVisibility(View.GONE);
                }
            });
            uploadUtil.submitAll(MaterilSharedActivity.this, imgUrls);
        } else {
            PermissionGen.needPermission(MaterilSharedActivity.this, 222, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,});
        }

    }

    /**
     * pyq selects what happens after a successful download: 1 copies the text and opens WeChat,
     * any other value only confirms the save. Without permission it asks with code 111, and the
     * result handler repeats the call with the stored imgUrls and pyq.
     */
    private void download(List<String> imgUrls, int pyq) {
        this.imgUrls = imgUrls;
        this.pyq = pyq;
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!NetworkUtils.isNetworkAvailable(MaterilSharedActivity.this)) {
                ToastUtils.show("请检查网络");
                return;
            }
            L.e("URL", imgUrls.size() + "");
            downloadNumber = 0;
            ll_save_thread_pic.setVisibility(View.VISIBLE);
            ll_save_thread_pic.setOnClickListener(this);
            // The starting label and the progress text depend on pyq. The moments path shows a
            // bare percentage, while saving shows a downloaded-percentage label.
            if (pyq == 1) {
                tv_save_thread.setText("加载中");
            } else {
                tv_save_thread.setText("正在下载中");
            }
            UploadUtil uploadUtil = new UploadUtil();
            uploadUtil.setOnUploadListener(new OnUploadListener() {

                @Override
                public void onThreadInterrupted(int index) {

                }

                @Override
                public void onThreadProgressChange(int index, int progress) {
                    L.e("URL", "onThreadProgressChange" + index + "    " + progress);
                    int perCent = 100 / imgUrls.size();
                    downloadNumber = downloadNumber + 1;
                    if (pyq == 1) {
                        tv_save_thread.setText(downloadNumber * perCent + "%");
                    } else {
                        tv_save_thread.setText("已下载 " + downloadNumber * perCent + "%");
                    }

                }

                @Override
                public void onThreadFinish(int index, String filename) {

                }

                @Override
                public void onAllSuccess() {
                    ll_save_thread_pic.setVisibility(View.GONE);
                    if (pyq == 1) {
                        StringUtils.CopyToClipboard(MaterilSharedActivity.this, shareContent);
                        Toasts.show("文案已复制到剪贴板 图片已保存到相册，请手动上传");

                        // Returns the launch intent of the com.tencent.mm package, or null when
                        // that package cannot be launched.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");

                        // Without WeChat installed there is nothing to open.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }else {
                        ToastUtils.show("已保存到相册");
                    }

                }

                @Override
                public void onAllFailed() {
                    ll_save_thread_pic.setVisibility(View.GONE);
                }
            });
            uploadUtil.submitAll(MaterilSharedActivity.this, imgUrls);
        } else {
            PermissionGen.needPermission(MaterilSharedActivity.this, 111, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,});
        }
    }


    /**
     * Codes 111 and 222 match the requests made by download and shareWxFirend. The length check
     * keeps an empty or short result array from being indexed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 111:
                // Both storage permissions must be granted, checked in the order they were
                // requested; if either is refused, a permission-disabled toast is shown and
                // nothing is retried.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    download(imgUrls, pyq);
                } else {
                    ToastUtils.show("权限被禁用");
                }
                break;
            case 222:
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    shareWxFirend(wxFirendImgUrls);
                } else {
                    ToastUtils.show("权限被禁用");
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 分享 微信朋友
     *
     * @param context
     * @param fileList
     */
    public void shareWechatFriend(Context context, String textContent, List<File> fileList) {
        if (PlatformUtil.isInstallApp(context, "com.tencent.mm")) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                // Null entries, missing paths and directories are skipped, so the intent only
                // carries files that exist.
                if (file == null || !file.isFile() || !file.exists()) {
                    continue;
                }
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(context, "com.torvarix.gingerpower.fileProvider", file);
                    context.grantUriPermission("com.tencent.mm", fileUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(file);
                }

                // The URI placed in EXTRA_STREAM comes from GenericFileProvider under the package
                // name plus ".generic.file.provider" on Android S and later, and from the
                // MediaStore lookup in getImageContentUri on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    uris.add(GenericFileProvider.getUriForFile(MaterilSharedActivity.this, getApplicationContext()
                            .getPackageName() + ".generic.file.provider", file));
                } else {
                    uris.add(getImageContentUri(MaterilSharedActivity.this, file));
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // The text goes into the Kdescription extra; a null or empty text becomes "" there.
            intent.putExtra("Kdescription", TextUtils.isEmpty(textContent) ? "" : textContent);
            // NEW_TASK is set because the context passed in does not have to be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            Toast.makeText(context, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds its
     * content URI from the _ID. When no row is found, it inserts one for that path, whether or not
     * the file exists.
     */
    public Uri UrigetImageContentUri(Context context, File imageFile) {
        L.e("url", "imageFile ");
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                L.e("url", "moveToFirst ");
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }

            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Same path lookup as UrigetImageContentUri, but the cursor is closed on both branches before
     * returning. A row is inserted only if the file exists.
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null
        );
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // For a file with no MediaStore row, a new row is inserted with its path, and the URI
            // of that row is returned. If the file does not exist, null is returned and that null
            // is what ends up in the share list.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                );
            } else {
                return null;
            }
        }
    }

}
