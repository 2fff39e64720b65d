/*
 * Bottom-sheet style dialog that offers taking a photo, picking from the album, or cancelling.
 * onCreate builds the views and an AlbumUtils that forwards a single result Uri to the
 * AlbumListener. The crop and multi-select setters push their values into that AlbumUtils only
 * once it exists, that is, after onCreate has run during show(). Each action button checks
 * permissions through PermissionUtils. It then either starts the action and dismisses the dialog,
 * or asks for the permissions through PermissionGen and leaves the dialog open.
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
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.ToastUtils;

import java.io.File;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class AlbumDialog extends Dialog implements View.OnClickListener{

    private TextView tv_cancel;
    private TextView tv_take_photo;
    private TextView tv_select_album;
    private Activity mActivity;
    /**
     * Defaults to true. Read when AlbumUtils is built in onCreate; after that, setShouldCrop
     * forwards changes directly.
     */
    private boolean ShouldCrop = true;
    private AlbumListener mListener;
    private boolean mulitMode;
    /**
     * Defaults to 9. Sent together with mulitMode whenever applyMulitMode reaches an existing
     * AlbumUtils.
     */
    private int selectMaxNum = 9;
    public AlbumUtils albumUtils;

    public AlbumDialog(@NonNull Activity context, AlbumListener listener) {
        super(context, R.style.ShareDialog);
        setCanceledOnTouchOutside(true);

        mActivity = context;
        mListener = listener;


    }

    public AlbumDialog(@NonNull Activity context, AlbumListener listener, boolean shouldCrop) {
        super(context, R.style.ShareDialog);
        setCanceledOnTouchOutside(true);

        mActivity = context;
        mListener = listener;
        ShouldCrop = shouldCrop;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_album);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        tv_take_photo = findViewById(R.id.tv_take_photo);
        tv_take_photo.setOnClickListener(this);

        tv_select_album = findViewById(R.id.tv_select_photo);
        tv_select_album.setOnClickListener(this);

        resize();

        // albumUtils stays null until this line runs, so the click handlers and setters below
        // depend on onCreate having happened first.
        albumUtils = new AlbumUtils(mActivity, new AlbumUtils.PhotoSelectListener() {

            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                mListener.getPhotoUri(outputUri);
            }

        },ShouldCrop);

    }

    /** Lets the album return several photos, handed to getPhotoUris. Call after show(). */
    public void setMulitMode(boolean mulitMode) {
        this.mulitMode = mulitMode;
        applyMulitMode();
    }

    /**
     * The value is always stored, but it reaches AlbumUtils only if that object already exists.
     * onCreate never calls applyMulitMode, so a value set before show() stays in the field and is
     * not applied.
     */
    public void setSelectMaxNum(int selectMaxNum) {
        this.selectMaxNum = selectMaxNum;
        applyMulitMode();
    }

    public void setShouldCrop(boolean shouldCrop) {
        ShouldCrop = shouldCrop;
        if (albumUtils != null) {
            albumUtils.setShouldCrop(shouldCrop);
        }
    }

    /**
     * Each call installs a new multi-select listener on the current AlbumUtils, replacing the
     * earlier one; it forwards the chosen Uris to getPhotoUris.
     */
    private void applyMulitMode() {
        if (albumUtils == null) {
            return;
        }
        albumUtils.setMultiSelect(mulitMode, selectMaxNum);
        albumUtils.setMultiPhotoSelectListener(new AlbumUtils.MultiPhotoSelectListener() {
            @Override
            public void onFinish(List<File> outputFiles, List<Uri> outputUris) {
                mListener.getPhotoUris(outputUris);
            }
        });
    }

    public AlbumUtils getAlbumUtils() {
        return albumUtils;
    }

    /**
     * Clicks and any later crop or multi-select setting use the replacement. Its single-photo
     * listener is its own, not the one built in onCreate.
     */
    public void setAlbumUtils(AlbumUtils albumUtils) {
        this.albumUtils = albumUtils;
    }

    public void resize() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The gravity is applied to the window before showing, so a value such as Gravity.BOTTOM takes
     * effect on the first display.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:{
                dismiss();
                break;
            }
            case R.id.tv_take_photo:{
                // The output path is set before the permission check. The name comes from the
                // current milliseconds under the external storage root, so each tap targets a new
                // file.
                albumUtils.setImgPath(Environment
                        .getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator
                        + String.valueOf(System.currentTimeMillis()) + ".jpg");
                // When all three permissions are held, the camera starts and the dialog closes.
                // Otherwise the user sees a toast, a request is made, and the dialog stays open so
                // the button can be tapped again.
                if (PermissionUtils.isGranted(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    albumUtils.takePhoto();
                    dismiss();
                } else {
                    ToastUtils.show("请到设置页面开启相机权限");
                    PermissionGen.with(mActivity)
                            .addRequestCode(10002)
                            .permissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .request();
                }

                break;
            }
            case R.id.tv_select_photo:{

                if (PermissionUtils.isGranted(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)) {
                    albumUtils.selectPhoto();
                    dismiss();
                } else {
                    ToastUtils.show("请到设置页面开启相机权限");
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
     * Alert whose positive button opens this app's details page in system settings, through
     * ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" Uri. The negative button only closes
     * the alert.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-星咖优选-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //这里就弹出了设置里的应用程序设置界面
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
     * Only getPhotoUri must be implemented. getPhotoUris has an empty default, so an implementer
     * that does not override it receives nothing from a multiple choice.
     */
    public interface AlbumListener {
        void getPhotoUri(Uri path);

        /** The photos of a multiple choice (setMulitMode). */
        default void getPhotoUris(List<Uri> uris) {
        }
    }
}
