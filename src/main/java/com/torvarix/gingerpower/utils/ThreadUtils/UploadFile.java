package com.torvarix.gingerpower.utils.ThreadUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.torvarix.gingerpower.utils.DownLoadImgs;
import com.torvarix.gingerpower.utils.L;

import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * Although it runs as a pool task, the download happens in an AsyncTask. The latch is released
 * only after the save has been tried on the main thread; onFinish is called only when it worked.
 */
public class UploadFile implements Runnable {

    private CountDownLatch downLatch;
    private String imgurl;
    private OnThreadResultListener listener;

    private Random mRandom;
    private int percent = 0;
    private Context context;
    public UploadFile(Context context,CountDownLatch downLatch, String imgurl, OnThreadResultListener listener){
        this.downLatch = downLatch;
        this.imgurl = imgurl;
        this.listener = listener;
        this.context = context;
    }


    @Override
    public void run() {
        L.e("URL",imgurl);
        // run() returns right after starting the task, so the calling thread does not wait for the
        // download.
        new Task().execute(imgurl);
    }

    class Task extends AsyncTask<String, Integer, Void> {

        private Bitmap downLoadBitmap;

        @Override
        protected Void doInBackground(String... params) {
            downLoadBitmap = DownLoadImgs.GetImageInputStream(params[0]);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (DownLoadImgs.SavaImage(downLoadBitmap, Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiangli",context)) {
                    listener.onFinish("图片已保存成功");
                } else {
                    L.e("URL", "download or save failed: " + imgurl);
                }
            } catch (Exception e) {
                L.e("URL", "save failed: " + imgurl);
            } finally {
                // The latch is counted down last, so anything waiting on it sees the save and the
                // onFinish call already done when they succeeded.
                downLatch.countDown();
            }
        }
    }
}
