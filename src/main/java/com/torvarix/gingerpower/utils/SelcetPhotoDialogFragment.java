/*
 * Bottom sheet that, on a tap, checks the runtime permissions for the chosen source, then hands
 * the work to one lazily created AlbumUtils and closes itself. Each setter stores its value, and
 * applySettings pushes all three onto the helper whenever it exists, so setters may run before or
 * after the helper is made. Results reach the AlbumListener through two wrapped AlbumUtils
 * listeners, one for a single Uri and one for a list. An activity set with setmActivity is
 * preferred over the host activity, both for the helper and for permission requests.
 */
package com.torvarix.gingerpower.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torvarix.gingerpower.R;

import java.io.File;
import java.util.List;

/**
 * Bottom sheet offering the camera or the album (layout dialog_album, as AlbumDialog). The chosen
 * image comes back through AlbumListener: getPhotoUri for a single image (camera, or album when
 * not in multi mode), getPhotoUris for an album pick in multi mode.
 * <p>
 * getAlbumUtils() may be called before show(); the host activity must hand its
 * onActivityResult calls to that AlbumUtils.
 */
public class SelcetPhotoDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Passed to ActivityCompat.requestPermissions on the activity, so the grant result goes to
     * that activity, not to this fragment.
     */
    private static final int REQUEST_PERMISSION = 10002;

    private Activity mActivity;
    private AlbumListener mAlbumListener;
    private AlbumUtils mAlbumUtils;
    private boolean mMulitMode;
    /**
     * Sent to the helper together with the multi-select flag on every applySettings call.
     */
    private int mSelectMaxNum = 1;
    private boolean mShouldCrop;

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setAlbumLister(AlbumListener listener) {
        mAlbumListener = listener;
    }

    public void setMulitMode(boolean mulitMode) {
        mMulitMode = mulitMode;
        applySettings();
    }

    public void setSelectMaxNum(int selectMaxNum) {
        mSelectMaxNum = selectMaxNum;
        applySettings();
    }

    public void setShouldCrop(boolean shouldCrop) {
        mShouldCrop = shouldCrop;
        applySettings();
    }

    /**
     * The helper that receives the camera and album results; created on first call.
     */
    public AlbumUtils getAlbumUtils() {
        if (mAlbumUtils == null) {
            // Before show() there is no host activity, so without setmActivity no helper is made
            // and null is returned; a later call can still create it.
            Activity activity = mActivity != null ? mActivity : getActivity();
            if (activity == null) {
                return null;
            }
            // The crop flag is given here and again in applySettings, so it matches whichever
            // setter ran before this point.
            mAlbumUtils = new AlbumUtils(activity, new AlbumUtils.PhotoSelectListener() {
                @Override
                public void onFinish(File outputFile, Uri outputUri) {
                    if (mAlbumListener != null) {
                        mAlbumListener.getPhotoUri(outputUri);
                    }
                }
            }, mShouldCrop);
            mAlbumUtils.setMultiPhotoSelectListener(new AlbumUtils.MultiPhotoSelectListener() {
                @Override
                public void onFinish(List<File> outputFiles, List<Uri> outputUris) {
                    if (mAlbumListener != null) {
                        mAlbumListener.getPhotoUris(outputUris);
                    }
                }
            });
            // The constructor takes only the crop flag, so the multi-select mode and max count set
            // earlier are applied here.
            applySettings();
        }
        return mAlbumUtils;
    }

    private void applySettings() {
        if (mAlbumUtils != null) {
            mAlbumUtils.setShouldCrop(mShouldCrop);
            mAlbumUtils.setMultiSelect(mMulitMode, mSelectMaxNum);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses getActivity() rather than mActivity, so the dialog is built on the activity the
        // fragment is attached to.
        Dialog dialog = new Dialog(getActivity(), R.style.ShareDialog);
        dialog.setContentView(R.layout.dialog_album);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        dialog.findViewById(R.id.tv_select_photo).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the dialog window across the full screen width and pins it to the
                // bottom edge, which gives the sheet its shape.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_take_photo) {
            // Taking a photo needs the camera and both storage permissions; isGranted returns
            // false if any one is missing.
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (PermissionUtils.isGranted(permissions)) {
                AlbumUtils albumUtils = getAlbumUtils();
                if (albumUtils != null) {
                    albumUtils.takePhoto();
                }
                // Also dismissed when no helper could be created, in which case nothing is
                // launched.
                dismiss();
            } else {
                // The sheet stays open so the user can tap again once the permissions are granted.
                ToastUtils.show("请到设置页面开启相机权限");
                requestPermissions(permissions);
            }
        } else if (id == R.id.tv_select_photo) {
            // Picking from the album needs only the two storage permissions.
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (PermissionUtils.isGranted(permissions)) {
                AlbumUtils albumUtils = getAlbumUtils();
                if (albumUtils != null) {
                    albumUtils.selectPhoto();
                }
                dismiss();
            } else {
                ToastUtils.show("请到设置页面开启存储权限");
                requestPermissions(permissions);
            }
        }
    }

    /**
     * Nothing is requested when there is neither a set activity nor a host activity.
     */
    private void requestPermissions(String[] permissions) {
        Activity activity = mActivity != null ? mActivity : getActivity();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION);
        }
    }

    public interface AlbumListener {
        void getPhotoUri(Uri uri);

        void getPhotoUris(List<Uri> uris);
    }
}
