/*
 * Shows image URLs passed in the intent as full-screen swipeable pages, each an
 * ImageBrowserFragment, with a page counter and a button that saves the current image. The start
 * page comes from the IMAGE_INDEX extra, or from saved state on recreation, and index follows the
 * selected page so the save knows which URL to use. Saving spans two worker threads: downLoad
 * fetches the bitmap, saveBitmap picks a file name and starts the JPEG write, and results are
 * posted to a main-looper handler that reports the path through Toasts. A volatile flag checked in
 * a synchronized method lets only one write run at a time.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.utils.DownLoadImgs;
import com.torvarix.gingerpower.utils.ScreenUtils;
import com.torvarix.gingerpower.utils.Toasts;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 大图预览，可以进行缩放
 */
public class ImageBrowserActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * getSdCardPath returns null when storage is not mounted, and the concatenation then gives
     * "null/TorvaRix/img/".
     */
    private static String SAVE_FILE_PATH = getSdCardPath() + "/TorvaRix/img/";
    /**
     * Message codes (what) for InnerHandler; msg.obj always carries the File whose path goes into
     * the toast text.
     */
    private static final int SAVE_SUCCESS = 1001;
    private static final int SAVE_ERROR = 1002;

    public OnDownLoadListener mDownLoadListener;

    public void setOnDownLoadListener(OnDownLoadListener mDownLoadListener) {
        this.mDownLoadListener = mDownLoadListener;
    }

    private ViewPager mViewPager;

    private ImageView img_back, img_down;
    /**
     * tv_num shows the one-based current page followed by a slash and tv_count the total, so the
     * third of five images reads "3/" beside "5".
     */
    private TextView tv_num, tv_count;
    /**
     * pagerPostition is the start page; index is the page selected now, updated by onPageSelected
     * and read by downLoad to pick the URL.
     */
    private int pagerPostition;
    private int index;
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String IMAGE_INDEX = "position";
    public static final String IMAGE_URLS = "arr_url";
    /**
     * Static and bound to the main looper, so worker threads can post results and the toast text
     * is built on the UI thread; as a static nested class it keeps no reference to the activity.
     */
    private static Handler mHandler = new InnerHandler();
    private ArrayList<String> listStr;
    /**
     * True while a bitmap is being written; volatile because saveOutput clears it on the worker
     * thread, not the thread that set it.
     */
    private volatile boolean mSaving = false;
    private List<Bitmap> list = new ArrayList<>();
    /**
     * Folder for saved images, built from the external storage root when the activity object is
     * constructed.
     */
    private File file_folder = new File(Environment.getExternalStorageDirectory() + "/TorvaRix/img/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();

        JlApplication.getInstance().addActivity(this);
        initView();
        // On recreation the saved page is read back. In both cases the pager moves to that
        // position.
        if (savedInstanceState != null) {
            pagerPostition = savedInstanceState.getInt(STATE_POSITION);
            index = pagerPostition;
        }
        mViewPager.setCurrentItem(pagerPostition);
        tv_num.setText(pagerPostition + 1 + "/");
    }

    private void initView() {
        tv_num = findViewById(R.id.tv_num);
        tv_count = findViewById(R.id.tv_count);
        mViewPager = findViewById(R.id.mViewPager);
        // The pager is given the full screen width and height from ScreenUtils, overriding
        // whatever size the layout declares.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        mViewPager.setLayoutParams(params);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        img_down = findViewById(R.id.img_down);
        img_down.setOnClickListener(this);

        // initView reads the start page from the intent; onCreate runs it before looking at saved
        // state, so a saved position takes precedence.
        Intent intent = getIntent();
        if (intent != null) {
            pagerPostition = intent.getIntExtra(IMAGE_INDEX, 0);
            index = pagerPostition;
        }
        // The IMAGE_URLS extra must be supplied: its size() is read below for the counter and the
        // offscreen limit.
        listStr = getIntent()
                .getStringArrayListExtra(IMAGE_URLS);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(
                getSupportFragmentManager(), listStr);
        mViewPager.setAdapter(mAdapter);
        tv_num.setText(pagerPostition + 1 + "/");
        tv_count.setText(listStr.size() + "");
        mViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        index = i;
                        tv_num.setText(i + 1 + "/");
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
        // With a limit equal to the image count, the pager creates every page up front and keeps
        // them all, so each image is loaded as soon as the browser opens.
        mViewPager.setOffscreenPageLimit(listStr.size()); // 缓存图片
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                // overridePendingTransition after finish sets the slide animation used for this
                // close.
                ImageBrowserActivity.this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                break;
            case R.id.img_down:
                downLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key closes with the same slide animation as the back button; the event is
            // then still handed to the superclass.
            this.finish();
            ImageBrowserActivity.this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        }

        return super.onKeyDown(keyCode, event);

    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the page showing now so that onCreate can reopen it after recreation.
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageBrowserFragment.newInstance(url, position);
        }
    }

    /**
     * Called from the download thread. If a write is already running, the call returns at once
     * with no toast and the bitmap untouched; otherwise it sets the flag, chooses a file name in
     * the folder and starts a second thread for the write.
     */
    public synchronized void saveBitmap(final File file, final Bitmap bitmap) {
        if (mSaving) {
            return;
        }
        mSaving = true;
        final Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
        final File finalSaveFile = createFile(file, "IMG_", ".jpg");
        //保存图片比较耗时，另外启一个线程来进行处理，以免阻塞主UI线程
        new Thread() {

            @Override
            public void run() {
                saveOutput(bitmap, outputFormat, finalSaveFile);
            }
        }.start();

    }

    /**
     * Writes the bitmap as JPEG at quality 90 through the content resolver, then posts
     * SAVE_SUCCESS with the file, or SAVE_ERROR if opening or writing throws IOException. The
     * stream is closed in finally; only after that is the flag cleared and the bitmap recycled, so
     * nothing may use the bitmap once this returns.
     */
    private void saveOutput(Bitmap bitmap, Bitmap.CompressFormat outputFormat, File saveFile) {
        OutputStream outputStream = null;
        try {
            outputStream = getContentResolver().openOutputStream(Uri.fromFile(saveFile));
            if (outputStream != null) {
                bitmap.compress(outputFormat, 90, outputStream);
            }
            //发送保存图片的消息
            Message.obtain(mHandler, SAVE_SUCCESS, saveFile).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            //发送保存图片的消息
            Message.obtain(mHandler, SAVE_ERROR, saveFile).sendToTarget();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        mSaving = false;
        //图片需要手动回收，不然会有大片的内存占用
        bitmap.recycle();
    }

    /**
     * Creates the folder when missing, adds a .nomedia file to it, and returns a file name that
     * does not exist yet; a failure creating .nomedia is only printed and a name is still
     * returned.
     */
    private File createFile(File saveDir, String fileNamePrefix, String fileNameSuffix) {
        if (!saveDir.exists() || !saveDir.isDirectory()) {
            saveDir.mkdirs();
        }
        //首先创建一个.nomedia文件，这样，相册中就不会显示保存的图片
        try {
            File noMediaFile = new File(saveDir, ".nomedia");
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        //生成文件名称，以时间区分
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA);
        // Names have one-second precision; when a file of that name already exists, a counter is
        // appended. Locale.CHINA keeps the digits ASCII.
        String baseName = fileNamePrefix + timeStampFormat.format(new Date(System.currentTimeMillis()));
        String filename = baseName + fileNameSuffix;
        File target = new File(saveDir, filename);
        int n = 1;
        // Example: a second save in the same second gets IMG_<stamp>_1.jpg and a third
        // IMG_<stamp>_2.jpg; the file is only named here, not created.
        while (target.exists()) {
            target = new File(saveDir, baseName + "_" + n++ + fileNameSuffix);
        }
        return target;
    }

    public static String getSdCardPath() {
        if (isExitsSdcard()) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

            return sdDir.getAbsolutePath();
        } else {
            return null;

        }

    }

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount counts as no card.
     */
    public static boolean isExitsSdcard() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            return true;
        } else {

            return false;
        }
    }

    private void downLoad() {
        // The URL is taken on the UI thread at tap time, so swiping during the download does not
        // change which image is saved.
        final String url = listStr.get(index);
        new Thread() {
            @Override
            public void run() {
                // The network fetch runs on this thread; a null bitmap posts SAVE_ERROR with the
                // folder, because no file name has been chosen yet.
                Bitmap bitmap = DownLoadImgs.GetImageInputStream(url);
                if (bitmap == null) {
                    Message.obtain(mHandler, SAVE_ERROR, file_folder).sendToTarget();
                } else {
                    saveBitmap(file_folder, bitmap);
                }
            }
        }.start();
    }


    private static class InnerHandler extends Handler {
        public InnerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // On SAVE_ERROR obj may be either the chosen file or, when the fetch failed, the
            // folder.
            File file = (File) msg.obj;
            switch (msg.what) {
                case SAVE_SUCCESS:
                    //保存图片成功
                    Toasts.show("图片已保存到" + file.getAbsolutePath());
                    break;
                case SAVE_ERROR:
                    //保存图片失败
                    Toasts.show("图图片保存失败" + file.getAbsolutePath());
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnDownLoadListener {
        void onSaveFile(boolean result);
    }

}
