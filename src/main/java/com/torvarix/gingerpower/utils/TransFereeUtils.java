/*
 * Opens a full-screen image viewer with the Transferee library, either over a single ImageView or
 * over the image views inside a RecyclerView, and offers a save dialog when an image is
 * long-pressed. The viewer instance lives in a static field, so getInstance must be called with a
 * context before any load method, because each load method calls apply and show on that field.
 * Each viewer destroys the Transferee when it is dismissed. Saving runs from savePicDiaLog, which
 * checks the network and storage permissions, into download, which shows a progress dialog, passes
 * the URLs to UploadUtil and turns its progress callbacks into a percentage text through instance
 * fields.
 */
package com.torvarix.gingerpower.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.utils.ThreadUtils.OnUploadListener;
import com.torvarix.gingerpower.utils.ThreadUtils.UploadUtil;
import com.vansz.universalimageloader.UniversalImageLoader;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 使用Transferee实现图片放大
 * 布局使用RecyclerView或者ImageView均可
 * 长按可保存图片到相册
 */

public class TransFereeUtils {

    /**
     * Shared by all three load methods and their dismiss listeners; each getInstance call replaces
     * it and TransFereeDestory clears it.
     */
    private static Transferee transferee;
    /**
     * Created eagerly, so every getInstance call returns this same object and only the static
     * Transferee changes.
     */
    private static TransFereeUtils instance = new TransFereeUtils();
    private TransFereeUtils() { }

    /**
     * Replaces the static Transferee with Transferee.getDefault for the given context, so the next
     * load method uses the context passed most recently.
     */
    public static TransFereeUtils getInstance(Context mContext) {
        transferee = Transferee.getDefault(mContext);
        return instance;
    }

    /**
     * After this the field is null, and the load methods would dereference null unless getInstance
     * is called again first.
     */
    public static void TransFereeDestory() {
        if (transferee != null) {
            transferee.destroy();
            transferee = null;
        }
    }



    /**
     * 加载单张图片
     */
    public void loadNoViewPic(final Activity activity, final List<String> imgs, ImageView imageView, int position) {
        // The request is dropped without showing anything when Check.isClickAllowed() returns false.
        if (!Check.isClickAllowed())
            return;
        // Keeps the thumbnail visible with enableHideThumb(false); apart from that, this config
        // matches the one in loadOneViewPic.
        TransferConfig config = TransferConfig.build()
                .setSourceUrlList(imgs)
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setImageLoader(UniversalImageLoader.with(activity.getApplicationContext()))
                .enableJustLoadHitPage(false)                      // 设置是否只加载当前显示页
                .enableHideThumb(false)                             // 设置是否隐藏缩略图
                .enableDragHide(false)
                .enableDragClose(true)                             // 设置是否下滑关闭浏览
                .setDuration(200)                                 // 动画时长
                .setOnLongClickListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, String imageUri, int position) {
                        // This position is the page long-pressed inside the viewer, not the
                        // method's position argument, so the saved URL matches the image on
                        // screen.
                        savePicDiaLog(imgs.get(position),activity);
                    }
                })
                .bindImageView(imageView);
        // Both the opening index and the first thumbnail index are set to the caller's position,
        // and the RecyclerView flag is off because the source is one bound ImageView.
        config.setNowThumbnailIndex(position);
        config.setFirstThumbnailIndex(position);
        config.setRecycleViewFlag(false);
        // The state listener is registered after show, so any onShow call that happens during show
        // would not reach it.
        transferee.apply(config).show();
        transferee.setOnTransfereeStateChangeListener(new Transferee.OnTransfereeStateChangeListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                // Destroys the viewer but leaves the static field set; the next getInstance call
                // replaces it with a fresh default.
                transferee.destroy();
            }
        });

    }


    /**
     * 加载单张图片
     */
    public void loadOneViewPic(final Activity activity, final List<String> imgs, ImageView imageView, int position) {
        if (!Check.isClickAllowed())
            return;
        // Same setup as loadNoViewPic except that enableHideThumb(true) hides the thumbnail.
        TransferConfig config = TransferConfig.build()
                .setSourceUrlList(imgs)
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setImageLoader(UniversalImageLoader.with(activity.getApplicationContext()))
                .enableJustLoadHitPage(false)                      // 设置是否只加载当前显示页
                .enableHideThumb(true)                             // 设置是否隐藏缩略图
                .enableDragHide(false)
                .enableDragClose(true)                             // 设置是否下滑关闭浏览
                .setDuration(200)                                 // 动画时长
                .setOnLongClickListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, String imageUri, int position) {
                        savePicDiaLog(imgs.get(position),activity);
                    }
                })
                .bindImageView(imageView);
        config.setNowThumbnailIndex(position);
        config.setFirstThumbnailIndex(position);
        config.setRecycleViewFlag(false);
        transferee.apply(config).show();
        transferee.setOnTransfereeStateChangeListener(new Transferee.OnTransfereeStateChangeListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                transferee.destroy();
            }
        });

    }


    /**
     * 加载多张图片
     *
     * @params imgs                 图片url列表
     * @params position             即将放大的图
     * @params mRecyclerview        父布局RecyclerView
     * @params vId                  父布局RecyclerView 里面的图片id
     */
    public void loadMorePic(final Activity activity, final List<String> imgs, ImageView imageView, int position, RecyclerView mRecyclerview, int vId) {
        if (!Check.isClickAllowed())
            return;
        // Binds the parent RecyclerView with vId, the id of the image view inside each item.
        // Duration and enableJustLoadHitPage are not set here, so library defaults apply. The
        // value 2 is passed as the ViewPager preload count.
        TransferConfig config = TransferConfig.build()
                .setSourceUrlList(imgs)
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setImageLoader(UniversalImageLoader.with(activity.getApplicationContext()))
                .enableHideThumb(true)                             // 设置是否隐藏缩略图
                .enableDragHide(false)
                .enableDragClose(true)                             // 设置是否下滑关闭浏览
                .enableScrollingWithPageChange(false)             // 设置是否根据位置调整页面滚动
                .setOffscreenPageLimit(2)                         // 设置ViewPager的预加载量
                .setOnLongClickListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, String imageUri, int position) {
                        savePicDiaLog(imgs.get(position),activity);
                    }
                })
                .bindRecyclerView(mRecyclerview, vId);//绑定父布局RV
        // The flag marks the source as a RecyclerView; only the opening index is set, not the
        // first thumbnail index used by the single-image methods.
        config.setRecycleViewFlag(true);
        config.setNowThumbnailIndex(position);
        transferee.apply(config).show();
        transferee.setOnTransfereeStateChangeListener(new Transferee.OnTransfereeStateChangeListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                transferee.destroy();
            }
        });

    }

    /**
     * 长按图片操作弹框
     *
     * @param imgUrl 图片url
     */
    private void savePicDiaLog(final String imgUrl,final Activity activity) {
        // Builds a menu dialog from menu_dialog that closes on an outside touch or on tv_cancel.
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.menu_dialog, null);
        dialog.setContentView(inflate);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        inflate.findViewById(R.id.tv_save_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the toast appears and the menu stays open, so the user can try
                // again.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show("请检查网络");
                    return;
                }
                // Both storage permissions must already be granted. The single URL is wrapped in a
                // list because download takes a list, and the menu closes once the download
                // starts.
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(imgUrl);
                    download(imgUrls,activity);
                    dialog.cancel();
                } else {
                    // Only requests the permissions with code 10002 and leaves the menu open;
                    // nothing here retries the save, so the user has to tap save again after
                    // granting.
                    PermissionGen.needPermission(activity, 10002, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });
        dialog.show();
    }



    /**
     * Per-download state that the progress callbacks read; each download call overwrites it, so
     * only the latest dialog's views get updated.
     */
    private LinearLayout ll_save_thread_pic;
    private TextView tv_save_thread;
    private int downloadNumber;

    /**
     * 下载图片
     *
     * @param imgUrls 图片URl列表
     */
    private void download(final List<String> imgUrls, final Activity activity) {
        // Opens the progress dialog from save_pic_dialog before the download starts; a touch
        // outside it can close it.
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.save_pic_dialog, null);
        dialog.setContentView(inflate);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        ll_save_thread_pic = inflate.findViewById(R.id.ll_save_thread_pic);
        tv_save_thread = inflate.findViewById(R.id.tv_save_thread);
        // Reset for each download so the percentage starts again from zero.
        downloadNumber = 0;
        ll_save_thread_pic.setVisibility(View.VISIBLE);
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views beneath it.
        ll_save_thread_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_save_thread.setText("");
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setOnUploadListener(new OnUploadListener() {
            @Override
            public void onThreadFinish(int threadId, String result) { }
            @Override
            public void onAllSuccess() {
                // On success the dialog closes with a toast; on failure (below) only the progress
                // overlay is hidden and the dialog stays open.
                ll_save_thread_pic.setVisibility(View.GONE);
                ToastUtils.show("已保存到相册");
                dialog.cancel();
            }

            @Override
            public void onAllFailed() {
                ll_save_thread_pic.setVisibility(View.GONE);
            }

            @Override
            public void onThreadInterrupted(int image) {

            }

            @Override
            public void onThreadProgressChange(int image, final int progress) {
                L.e("URL", "onThreadProgressChange" + image + "    " + progress);
                // Integer division sets the size of each step. With one URL the step is 100, so
                // the first callback shows 100%; with three URLs it is 33, so three callbacks
                // reach 99%. The counter goes up once per progress callback, not once per image,
                // so the shown value depends on how often UploadUtil reports.
                final int step = 100 / imgUrls.size();
                downloadNumber++;
                tv_save_thread.setText(downloadNumber * step + "%");
            }
        });
        // Starts downloading every URL in the list; results come back through the listener
        // registered above.
        uploadUtil.submitAll(activity, imgUrls);
    }



}
