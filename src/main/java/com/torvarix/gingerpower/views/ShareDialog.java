/*
 * Shows a full-width share sheet that offers WeChat chat, WeChat Moments and copy-link cells in a
 * grid, plus a save-picture row and a cancel button. Callers set the link, QR picture, title,
 * content and thumbnail URL through the setters before the first show(), because onCreate reads
 * them once to build the grid and toggle the views. Tapping a WeChat cell calls share(), which
 * sends either an image parameter (when a QR picture is set) or a web-page parameter through the
 * global Share client configured in the constructor. Saving the picture needs both storage
 * permissions: if they are granted it runs the Task download, otherwise it asks PermissionGen with
 * code 10002, whose success handler downloads through DownImageUtil instead.
 */
package com.torvarix.gingerpower.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ShareDialogAdapter;
import com.torvarix.gingerpower.library.downloadimage.DownImageUtil;
import com.torvarix.gingerpower.library.downloadimage.ImageCallBack;
import com.torvarix.gingerpower.library.share.core.Share;
import com.torvarix.gingerpower.library.share.core.ShareConfiguration;
import com.torvarix.gingerpower.library.share.core.SocializeListeners;
import com.torvarix.gingerpower.library.share.core.SocializeMedia;
import com.torvarix.gingerpower.library.share.core.shareparam.BaseShareParam;
import com.torvarix.gingerpower.library.share.core.shareparam.ShareImage;
import com.torvarix.gingerpower.library.share.core.shareparam.ShareParamImage;
import com.torvarix.gingerpower.library.share.core.shareparam.ShareParamWebPage;
import com.torvarix.gingerpower.library.share.download.DefaultImageDownloader;
import com.torvarix.gingerpower.model.ShareModel;
import com.torvarix.gingerpower.utils.DownLoadImgs;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * The context given to the constructor must be an Activity, since it is cast to one and that
 * Activity is used for sharing, permission requests and the settings alert.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * The third grid cell copies this link, and share() uses it as the web-page URL; when it is
     * non-empty onCreate hides the save row.
     */
    private String Link_Str;
    private Context mContext;
    private Activity mActivity;
    private Share shareClient;
    /**
     * This flag only decides whether the QR image view is shown; QR_Pic on its own decides the
     * share mode and what the save row downloads.
     */
    private boolean is_QR_Code;
    private String QR_Pic;
    private TextView tv_cancel;
    private ShareDialogAdapter mAdapter;
    private List<ShareModel> mList;
    private LinearLayout ll_save;
    private RoundedImageView img;
    /**
     * Task writes this field on its background thread, and onPostExecute reads it on the main
     * thread.
     */
    private Bitmap downLoadBitmap;
    private String title;
    private String content;
    private String img_url;

    /**
     * icons and titles are parallel arrays indexed by grid position; onCreate loops over titles,
     * so icons needs at least as many entries.
     */
    int[] icons = {R.drawable.ic_wechat, R.drawable.ic_momen,
            R.drawable.ic_copy_link};
    String[] titles = {"微信", "朋友圈", "复制链接"};

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
        mContext = context;
        // This cast throws ClassCastException when the dialog is built from a non-Activity context
        // such as the application context.
        mActivity = (Activity)mContext;
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("跳转中...");

        //配置分享信息
        ShareConfiguration configuration = new ShareConfiguration.Builder(mContext)
                .weixin("YOUR_WEIXIN_APP_ID")
                .imageDownloader(new DefaultImageDownloader())
                .build();

        //初始化分享客户端
        shareClient = Share.global();
        shareClient.config(configuration);
    }

    /**
     * This must be called before the first show(), because onCreate reads titles only then; with
     * two titles the grid has two cells, so position 2 (copy link) can never be clicked.
     */
    public void setNoLink() {
        titles = new String[]{"微信", "朋友圈"};
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // This runs after setContentView so the window stretches to full width and its height
        // wraps the content.
        resize();
        setCanceledOnTouchOutside(true);

        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Tapping the root background, outside the inner content, closes the dialog, in addition
        // to the outside-touch cancel set above.
        findViewById(R.id.rl_root_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // This builds one model per title; with the three default titles the 4-column grid fills
        // one row and leaves the last column empty.
        mList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ShareModel model = new ShareModel();
            model.setImg(icons[i]);
            model.setName(titles[i]);
            mList.add(model);
        }

        mAdapter = new ShareDialogAdapter(R.layout.item_share_dialog, mList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the titles order; the WeChat cases leave the dialog open, while
                // copy-link dismisses it after the toast.
                switch (position) {
                    case 0:
                        share(SocializeMedia.WEIXIN);
                        break;
                    case 1:
                        share(SocializeMedia.WEIXIN_MONMENT);
                        break;
                    case 2:
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", getLink_Str()));
                        Toasts.show("已复制文字到剪贴板");
                        dismiss();
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(this);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        img = findViewById(R.id.img);
        // The image view only becomes visible here; when the flag is false it keeps whatever
        // visibility the layout gives it.
        if (Is_QR_Code()) {

            img.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(getQR_Pic())
                    .into(img);
        }

        // The save row is shown only when there is no link, so a dialog built for a link offers
        // sharing and copying only.
        if (!StringUtils.isEmpty(getLink_Str())) {
            ll_save.setVisibility(View.GONE);
        }

    }

    public void resize() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The gravity is applied before showing, e.g. Gravity.BOTTOM docks the full-width sheet at the
     * screen bottom.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_save:
                // Both permissions must already be granted for the immediate AsyncTask path;
                // otherwise the request uses code 10002, which maps to download() below.
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new Task().execute(getQR_Pic());//下载图片
                } else {
                    PermissionGen.needPermission(mActivity, 10002,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }
                    );
                }

                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public boolean Is_QR_Code() {
        return is_QR_Code;
    }

    public void setIs_QR_Code(boolean is_QR_Code) {
        this.is_QR_Code = is_QR_Code;
    }

    public String getQR_Pic() {
        return QR_Pic;
    }

    public void setQR_Pic(String QR_Pic) {
        this.QR_Pic = QR_Pic;
    }

    /**
     * The bitmap is fetched in doInBackground, off the main thread, then saved and reported in
     * onPostExecute on the main thread so the toast can be shown.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            downLoadBitmap = DownLoadImgs.GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The picture is saved to a folder under the external storage root, and the boolean
            // result chooses between the success and failure toasts.
            boolean saved = DownLoadImgs.SavaImage(downLoadBitmap, Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiangli", mContext);
            Toasts.show(saved ? "图片已保存到相册" : "下载失败请重新尝试");
        }
    }

    public String getLink_Str() {
        return Link_Str;
    }

    public void setLink_Str(String link_Str) {
        this.Link_Str = link_Str;
    }


    public String getTitle() {
        // An empty or null title falls back to a fixed default, so the web-page share always gets
        // a non-empty title; getContent does the same.
        return StringUtils.isEmpty(title) ? "姜力" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return StringUtils.isEmpty(content) ? "姜力" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }


    /**
     * This builds an alert whose positive button opens this app's system settings page so the user
     * can grant permissions by hand; the negative button just closes the alert.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-星咖优选-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // ACTION_APPLICATION_DETAILS_SETTINGS picks the target app from a "package:" URI,
                // for example package:com.example.app.
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                // The flag lets the settings screen start as a new task on top of the current one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.create().show();
    }

    /**
     * PermissionGen calls this when request 10002 is granted, so the first save after granting
     * goes through DownImageUtil rather than Task.
     */
    @PermissionSuccess(requestCode = 10002)
    private void download() {
        DownLoadPic(getQR_Pic());
    }

    /**
     * PermissionGen calls this when a request with code 10001 is denied; it shows the settings
     * alert.
     */
    @PermissionFail(requestCode = 10001)
    private void showTip1() {
        showDialog();
    }

    private void DownLoadPic(String url) {
        DownImageUtil downImageUtil = new DownImageUtil(mContext);
        // The current time in milliseconds is passed with the URL, so each download gets a
        // distinct stamp.
        downImageUtil.onDownLoad(url, System.currentTimeMillis(), "");
        downImageUtil.setImageCallBack(new ImageCallBack() {
            @Override
            public void onSuccess(String path) {
                Toasts.show("图片已保存到" + path);
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * When QR_Pic is non-empty, the QR picture is shared as an image with fixed text; otherwise a
     * web page is shared with the title, content and link. For example, with QR_Pic empty and
     * img_url null, a web page is shared with the launcher icon as its thumbnail.
     */
    private void share(SocializeMedia socializeMedia) {
        BaseShareParam shareParam;
        if (!StringUtils.isEmpty(getQR_Pic())) {
            shareParam = new ShareParamImage("姜力", "姜力", getQR_Pic());
            ((ShareParamImage) shareParam).setImage(generateImage(getQR_Pic()));
        } else {
            shareParam = new ShareParamWebPage(getTitle(), getContent(), getLink_Str());
            ((ShareParamWebPage) shareParam).setThumb(generateImage(getImg_url()));
        }
        //执行分享
        shareClient.share(mActivity, socializeMedia, shareParam,
                new SocializeListeners.ShareListener() {
                    @Override
                    public void onSuccess(SocializeMedia socializeMedia, int i) {
                        //分享成功回调
                    }

                    @Override
                    public void onError(SocializeMedia socializeMedia, int i, Throwable throwable) {
                        //分享失败回调
                    }

                    @Override
                    public void onCancel(SocializeMedia socializeMedia) {
                        //分享取消回调
                    }

                    @Override
                    public void onStart(SocializeMedia socializeMedia) {
                        //分享开始回调
                    }

                    @Override
                    public void onProgress(SocializeMedia socializeMedia, String s) {
                        //分享进度回调
                    }
                });
    }

    /**
     * A null or empty URL falls back to the launcher drawable, so the image and thumbnail
     * parameters always get a ShareImage.
     */
    private ShareImage generateImage(String imageUrl) {
        if (imageUrl == null || imageUrl.equals("")) {
            return new ShareImage(R.drawable.ic_launcher);
        }
        return new ShareImage(imageUrl);
    }
}
