/*
 * Downloads each URL on a pool of at most three threads into one share folder, and posts each
 * result to the main thread. A separate waiter thread blocks on a latch that is counted down on
 * the main thread after each result is delivered. It then posts a summary based on the shared ok
 * array. When every download finishes in time, all per-image callbacks therefore run before
 * onAllSuccess or onAllFailed.
 */
package com.torvarix.gingerpower.utils.ThreadUtils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Downloads a batch of images into files for sharing (not into the gallery) and reports to an
 * OnUploadListener2 on the main thread: for each image that arrives onParams(file),
 * onThreadProgressChange(index, 100) and onThreadFinish(index, path); for each that fails
 * onThreadInterrupted(index). At the end onAllSuccess when every image arrived, otherwise
 * onAllFailed. Files go to &lt;external storage&gt;/jiangli/share, or to the app's own pictures
 * folder when that is not writable.
 */
public class UploadUtil2 {

    /**
     * Connect and read limits for each request; together they also set the batch wait in
     * submitAll.
     */
    private static final int CONNECT_TIMEOUT_MS = 6000;
    private static final int READ_TIMEOUT_MS = 20000;

    /**
     * Every listener call is posted through this handler, so the listener always runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnUploadListener2 listener;

    public void setOnUploadListener(OnUploadListener2 listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list gets only onAllFailed, with no per-image callbacks.
     */
    public void submitAll(Context context, List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAllFailed();
                }
            });
            return;
        }
        // Resolved once on the calling thread before any task starts, so every task of the batch
        // writes into the same folder.
        final File dir = shareDir(context.getApplicationContext());
        final int count = urls.size();
        final CountDownLatch latch = new CountDownLatch(count);
        final boolean[] ok = new boolean[count];
        // Caps parallel downloads at three; for example, 5 URLs give 3 threads and the other two
        // tasks wait in the queue.
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(count, 3));
        for (int i = 0; i < count; i++) {
            final int index = i;
            final String url = urls.get(i);
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // Blocks this pool thread for the whole transfer; a null result means the
                    // image failed.
                    final File file = download(url, dir, index);
                    // Written under the lock on ok, which the final summary also takes before
                    // reading.
                    synchronized (ok) {
                        ok[index] = file != null;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                if (file != null) {
                                    listener.onParams(file);
                                    listener.onThreadProgressChange(index, 100);
                                    listener.onThreadFinish(index, file.getAbsolutePath());
                                } else {
                                    listener.onThreadInterrupted(index);
                                }
                            }
                            // Counted down after the listener calls and inside the same
                            // main-thread runnable, so a latch at zero means every per-image
                            // callback has already run.
                            latch.countDown();
                        }
                    });
                }
            });
        }
        // Queued tasks still run, but no new ones are accepted, and the threads end after the last
        // task.
        pool.shutdown();
        // Waiting happens off the main thread so submitAll returns at once; waiting on the main
        // thread would also stall, because countDown itself runs there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait is (20000 + 6000) × count + 5000 ms, e.g. 83000 ms for 3 images. On
                    // timeout or interrupt the summary still runs, and unfinished images, still
                    // false in ok, count as failed.
                    latch.await(((long) READ_TIMEOUT_MS + CONNECT_TIMEOUT_MS) * count + 5000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        // Starts true and is ANDed with each entry, so a single false or
                        // unfinished entry gives onAllFailed.
                        boolean all = true;
                        synchronized (ok) {
                            for (boolean b : ok) all &= b;
                        }
                        if (all) {
                            listener.onAllSuccess();
                        } else {
                            listener.onAllFailed();
                        }
                    }
                });
            }
        }, "upload-util2-wait").start();
    }

    /**
     * The external-storage folder is used only if it exists or can be created and is writable.
     */
    private static File shareDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiangli/share");
        if ((dir.exists() || dir.mkdirs()) && dir.canWrite()) {
            return dir;
        }
        File own = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is the last fallback.
        if (own == null) own = context.getFilesDir();
        dir = new File(own, "share");
        // The mkdirs result is not checked; if the folder is missing, FileOutputStream throws in
        // download and that image counts as failed.
        dir.mkdirs();
        return dir;
    }

    /**
     * Blocking download of one image; null on any failure.
     */
    private static File download(String imageUrl, File dir, int index) {
        HttpURLConnection connection = null;
        // The current millis plus the index keep names distinct within a batch, e.g.
        // "<millis>_2.png".
        File target = new File(dir, System.currentTimeMillis() + "_" + index + extension(imageUrl));
        InputStream in = null;
        OutputStream out = null;
        try {
            // A non-HTTP URL makes the cast throw ClassCastException, which the RuntimeException
            // catch turns into null.
            connection = (HttpURLConnection) new URL(imageUrl.trim()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            // Any status outside 200–299 returns null before the target file is opened.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            // A response with an empty body also counts as a failure.
            return target.length() > 0 ? target : null;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Deletes a partly written file so that a failed transfer leaves no file in place.
            target.delete();
            return null;
        } finally {
            // Runs on every exit, including the early return for a bad status code.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Picks the file suffix from the path without its query; "a/b.PNG?x=1" gives ".png", and
     * anything unrecognised gives ".jpg".
     */
    private static String extension(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) return ".png";
        if (lower.endsWith(".gif")) return ".gif";
        if (lower.endsWith(".webp")) return ".webp";
        return ".jpg";
    }
}
