package com.torvarix.gingerpower.library.downloadimage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torvarix.gingerpower.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a picture from the net into the "jiangli" folder of external storage and makes it
 * known to the gallery. The download runs on a worker thread; the callback, which may be set
 * after onDownLoad is called, is told on the main thread.
 */
public class DownImageUtil {

    private static final String FOLDER = "jiangli";

    private final Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageCallBack mImageCallBack;

    public DownImageUtil(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void setImageCallBack(ImageCallBack imageCallBack) {
        this.mImageCallBack = imageCallBack;
    }

    /**
     * Downloads url to a file named after time, with name in front when it is not empty: for
     * example time 1700000000000 and name "" give 1700000000000.jpg.
     */
    public void onDownLoad(final String url, final long time, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("Cannot create " + dir);
                    }
                    String fileName = (TextUtils.isEmpty(name) ? "" : name + "_") + time + ".jpg";
                    final File file = new File(dir, fileName);
                    download(url, file);
                    MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()},
                            new String[]{"image/jpeg"}, null);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mImageCallBack != null) {
                                mImageCallBack.onSuccess(file.getAbsolutePath());
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // A missing or malformed address fails like a broken connection.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mImageCallBack != null) {
                                mImageCallBack.onFailed();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        }
    }
}
