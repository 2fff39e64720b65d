package com.torvarix.gingerpower.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo with the camera or picks images from the album, optionally crops a single image,
 * and hands back local files. Results are always file:// Uris of files this helper owns (album
 * picks are copied into the app's cache), so callers can read them with Uri.getPath() or
 * new File(new URI(uri.toString())).
 * <p>
 * The owning activity must pass every onActivityResult to attachToActivityForResult; results
 * with request codes other than this helper's are ignored there.
 */
public class AlbumUtils {

    public static final int REQUEST_TAKE_PHOTO = 0x2101;
    public static final int REQUEST_SELECT_PHOTO = 0x2102;
    public static final int REQUEST_CROP_PHOTO = 0x2103;

    private static final String CACHE_DIR = "album";

    private final Activity mActivity;
    private final PhotoSelectListener mListener;
    private MultiPhotoSelectListener mMultiListener;
    private boolean mShouldCrop;
    private boolean mMultiSelect;
    private int mMaxSelect = 1;

    /** Camera target set by setImgPath. */
    private String mImgPath;
    /** Target of the running camera shot; mImgPath or a new cache file chosen in takePhoto. */
    private String mShotPath;
    /** Source and target of a running crop. */
    private File mCropSource;
    private File mCropOutput;

    public AlbumUtils(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
        mActivity = activity;
        mListener = listener;
        mShouldCrop = shouldCrop;
    }

    /**
     * File the next camera shot is written to. Without it, takePhoto uses a new file in the
     * app's cache.
     */
    public void setImgPath(String imgPath) {
        mImgPath = imgPath;
    }

    public void setShouldCrop(boolean shouldCrop) {
        mShouldCrop = shouldCrop;
    }

    /**
     * Lets the album return several images, at most maxSelect (extra picks are dropped). Multiple
     * picks are never cropped.
     */
    public void setMultiSelect(boolean multiSelect, int maxSelect) {
        mMultiSelect = multiSelect;
        mMaxSelect = maxSelect;
    }

    public void setMultiPhotoSelectListener(MultiPhotoSelectListener listener) {
        mMultiListener = listener;
    }

    /**
     * Opens the camera, writing into the image path. Permissions must already be granted.
     */
    public void takePhoto() {
        File file = mImgPath != null ? new File(mImgPath) : newCacheFile(".jpg");
        mShotPath = file.getAbsolutePath();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = shareableUri(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未找到相机");
        }
    }

    /**
     * Opens the album, for one image or, in multi-select mode, several.
     */
    public void selectPhoto() {
        Intent intent;
        if (mMultiSelect) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }
        try {
            mActivity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未找到相册");
        }
    }

    /**
     * Handles this helper's results; a cancelled camera, album or crop ends without a callback.
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_SELECT_PHOTO
                && requestCode != REQUEST_CROP_PHOTO) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: {
                if (mShotPath == null) return;
                File file = new File(mShotPath);
                if (!file.exists() || file.length() == 0) return;
                deliverSingle(file);
                break;
            }
            case REQUEST_SELECT_PHOTO: {
                List<Uri> picked = pickedUris(data);
                if (picked.isEmpty()) return;
                if (mMultiSelect) {
                    List<File> files = new ArrayList<>();
                    for (Uri uri : picked) {
                        if (files.size() >= Math.max(mMaxSelect, 1)) break;
                        File f = copyToCache(uri);
                        if (f != null) files.add(f);
                    }
                    if (files.isEmpty()) return;
                    deliverMultiple(files);
                } else {
                    File f = copyToCache(picked.get(0));
                    if (f != null) deliverSingle(f);
                }
                break;
            }
            case REQUEST_CROP_PHOTO: {
                File result = mCropOutput;
                if (result == null || !result.exists() || result.length() == 0) {
                    // Some croppers return the image without writing our output file.
                    result = mCropSource;
                }
                mCropOutput = null;
                mCropSource = null;
                if (result != null) finish(result);
                break;
            }
        }
    }

    private void deliverSingle(File file) {
        if (mShouldCrop && startCrop(file)) {
            return;
        }
        finish(file);
    }

    private void deliverMultiple(List<File> files) {
        if (mMultiListener != null) {
            List<Uri> uris = new ArrayList<>();
            for (File f : files) uris.add(Uri.fromFile(f));
            mMultiListener.onFinish(files, uris);
        } else {
            for (File f : files) finish(f);
        }
    }

    private void finish(File file) {
        if (mListener != null) {
            mListener.onFinish(file, Uri.fromFile(file));
        }
    }

    /**
     * Starts the system cropper on file. Returns false when no cropper is installed, in which
     * case the uncropped image is used.
     */
    private boolean startCrop(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri source = shareableUri(file);
        File output = newCacheFile(".jpg");
        Uri outputUri = shareableUri(output);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", "JPEG");
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        intent.addFlags(flags);
        List<ResolveInfo> croppers = mActivity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (croppers == null || croppers.isEmpty()) {
            return false;
        }
        // The output Uri is not in the intent data, so it is granted to each cropper by hand.
        for (ResolveInfo info : croppers) {
            String pkg = info.activityInfo.packageName;
            mActivity.grantUriPermission(pkg, source, flags);
            mActivity.grantUriPermission(pkg, outputUri, flags);
        }
        mCropSource = file;
        mCropOutput = output;
        try {
            mActivity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            mCropSource = null;
            mCropOutput = null;
            return false;
        }
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * Copies a picked image into the cache; returns null when it cannot be read.
     */
    private File copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File f = new File(uri.getPath());
            if (f.exists()) return f;
        }
        File target = newCacheFile(".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private File newCacheFile(String suffix) {
        File base = mActivity.getExternalCacheDir();
        if (base == null) base = mActivity.getCacheDir();
        File dir = new File(base, CACHE_DIR);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + suffix);
    }

    /**
     * A Uri other apps may open: from API 24 through the app's FileProvider
     * ("&lt;package&gt;.fileProvider"), before that a plain file Uri.
     */
    private Uri shareableUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    public interface MultiPhotoSelectListener {
        void onFinish(List<File> outputFiles, List<Uri> outputUris);
    }
}
