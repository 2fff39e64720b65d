package com.torvarix.gingerpower.utils.ThreadUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Saves a batch of images to the gallery, one UploadFile task per URL, and reports to an
 * OnUploadListener on the main thread: for each image onThreadProgressChange(index, 100) and
 * onThreadFinish(index, message) as it is saved, then onAllSuccess once every image is done, or
 * onAllFailed (after onThreadInterrupted for each unfinished index) when an image is not saved,
 * the batch does not complete within its time limit or the list is empty.
 */
public class UploadUtil {

    /** Time allowed per image; the batch limit is this times the number of images. */
    private static final long TIMEOUT_PER_IMAGE_MS = 20000;
    private static final long MIN_TIMEOUT_MS = 60000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnUploadListener listener;

    public void setOnUploadListener(OnUploadListener listener) {
        this.listener = listener;
    }

    public void submitAll(Context context, List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            postAllFailed();
            return;
        }
        final int count = urls.size();
        final CountDownLatch latch = new CountDownLatch(count);
        final boolean[] finished = new boolean[count];
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(count, 3));
        for (int i = 0; i < count; i++) {
            final int index = i;
            pool.execute(new UploadFile(context, latch, urls.get(i), new OnThreadResultListener() {
                @Override
                public void onFinish(String result) {
                    // UploadFile reports from onPostExecute, that is on the main thread.
                    synchronized (finished) {
                        finished[index] = true;
                    }
                    if (listener != null) {
                        listener.onThreadProgressChange(index, 100);
                        listener.onThreadFinish(index, result);
                    }
                }

                @Override
                public void onInterrupted() {
                    if (listener != null) {
                        listener.onThreadInterrupted(index);
                    }
                }

                @Override
                public void onProgressChange(int unfinishedLength) {
                    if (listener != null) {
                        listener.onThreadProgressChange(index, unfinishedLength);
                    }
                }
            }));
        }
        pool.shutdown();
        final long timeout = Math.max(MIN_TIMEOUT_MS, TIMEOUT_PER_IMAGE_MS * count);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    done = latch.await(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    done = false;
                }
                final boolean allDone = done;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        boolean allSaved = allDone;
                        synchronized (finished) {
                            for (boolean saved : finished) allSaved &= saved;
                        }
                        if (allSaved) {
                            listener.onAllSuccess();
                            return;
                        }
                        synchronized (finished) {
                            for (int i = 0; i < count; i++) {
                                if (!finished[i]) listener.onThreadInterrupted(i);
                            }
                        }
                        listener.onAllFailed();
                    }
                });
            }
        }, "upload-util-wait").start();
    }

    private void postAllFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAllFailed();
            }
        });
    }
}
