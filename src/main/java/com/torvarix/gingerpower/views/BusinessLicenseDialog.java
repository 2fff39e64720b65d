/*
 * Dialog for supplying one photo, either taken with the camera or picked from the album, with an
 * image button to close it. onCreate builds the views and an AlbumUtils with cropping always on,
 * which forwards a single result Uri to the AlbumListener. Each action button checks permissions
 * through PermissionUtils. It then either starts the action and dismisses the dialog, or asks for
 * the permissions through PermissionGen and leaves the dialog open. There is no multi-select path.
 */
package com.torvarix.gingerpower.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BusinessLicenseDialog extends Dialog implements View.OnClickListener {

    private TextView tv_select_album;
    private TextView tv_take_photo;
    private ImageView iv_cancel;
    private Activity mActivity;
    private AlbumListener mListener;
    public AlbumUtils albumUtils;

    public BusinessLicenseDialog(@NonNull Activity context, AlbumListener listener) {
        super(context, R.style.ShareDialog2);
        setCanceledOnTouchOutside(true);

        mActivity = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_businesslicense);

        iv_cancel = findViewById(R.id.iv_cancle);
        iv_cancel.setOnClickListener(this);

        tv_take_photo = findViewById(R.id.tv_take_photo);
        tv_take_photo.setOnClickListener(this);

        tv_select_album = findViewById(R.id.tv_select_photo);
        tv_select_album.setOnClickListener(this);

        resize();

        // Crop is fixed to true here. albumUtils is null until this runs, so getAlbumUtils returns
        // null before the dialog has been shown.
        albumUtils = new AlbumUtils(mActivity, new AlbumUtils.PhotoSelectListener() {

            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                mListener.getPhotoUri(outputUri);
            }

        }, true);


    }

    public AlbumUtils getAlbumUtils() {
        return albumUtils;
    }

    /**
     * A replacement AlbumUtils brings its own PhotoSelectListener, so results from clicks no
     * longer pass through the mListener forwarding built in onCreate.
     */
    public void setAlbumUtils(AlbumUtils albumUtils) {
        this.albumUtils = albumUtils;
    }

    public void resize() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The gravity is applied to the window before showing, so it holds from the first display.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle: {
                dismiss();
                break;
            }
            case R.id.tv_take_photo: {

                // The output path is set before the permission check and is named by the current
                // milliseconds, so each tap targets a fresh file under the external storage root.
                albumUtils.setImgPath(Environment
                        .getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator
                        + String.valueOf(System.currentTimeMillis()) + ".jpg");
                // When all three permissions are held, the camera starts and the dialog closes.
                // Otherwise permissions are requested with no toast, and the dialog stays open for
                // another tap.
                if (PermissionUtils.isGranted(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    albumUtils.takePhoto();
                    dismiss();
                } else {

                    PermissionGen.with(mActivity)
                            .addRequestCode(10002)
                            .permissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .request();
                }

                break;
            }
            case R.id.tv_select_photo: {

                // Picking from the album needs only the two storage permissions, not the camera.
                if (PermissionUtils.isGranted(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)) {
                    albumUtils.selectPhoto();
                    dismiss();
                } else {

                    PermissionGen.needPermission(mActivity, 10002, new String[]{
                            READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
                    });
                }

                break;
            }
        }
    }

    @PermissionSuccess(requestCode = 10001)
    private void takePhoto() {
        albumUtils.takePhoto();
    }

    @PermissionSuccess(requestCode = 10002)
    private void selectPhoto() {
        albumUtils.selectPhoto();
    }

    @PermissionFail(requestCode = 10001)//权限请求失败的回调
    private void showTip1() {
        showDialog();
    }

    /**
     * Alert whose positive button opens this app's system settings page through a "package:" Uri.
     * The negative button only closes it.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-星咖优选-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //去设置里的应用程序
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Carries only the single-Uri result; this dialog has no callback for several photos.
     */
    public interface AlbumListener {
        void getPhotoUri(Uri path);
    }
}
