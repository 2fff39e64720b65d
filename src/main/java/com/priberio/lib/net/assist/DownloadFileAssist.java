/*
 * Downloads a file over Retrofit and writes it to disk, reporting to a DownloadListener. Each call
 * builds a chain that runs the request and reads the response stream on the io scheduler, then
 * writes the file through FileUtil on the computation scheduler. Results are delivered on the
 * Android main thread. The caller's listener is wrapped so that the subscription is disposed on
 * success or failure. The subscription is also kept in mDisposable so that cancalDown can stop it.
 */
package com.priberio.lib.net.assist;

import com.priberio.lib.net.RetrofitManage;
import com.priberio.lib.net.body.DownloadInfo;
import com.priberio.lib.net.listener.DownloadListener;
import com.priberio.lib.utils.FileUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 针对下载需要进行统一下载拦截的处理
 */
public class DownloadFileAssist {

    /**
     * Holds only the subscription of the most recent downloadFile call; a second call overwrites
     * it, so cancalDown cannot cancel earlier downloads.
     */
    public Disposable mDisposable;

    public DownloadFileAssist() {
    }

    /**
     * 下载文件
     *
     * @param baseUrl     接口地址
     * @param downloadUrl 下载路径
     * @param savePath    保存路径
     * @param listener    下载监听
     */
    public void downloadFile(String baseUrl, String downloadUrl, final String savePath, final DownloadListener listener) {
        // A one-element array lets the anonymous listener read a Disposable that is only assigned
        // later in onSubscribe, since captured locals must be effectively final.
        final Disposable[] ownDisposable = new Disposable[1];
        // Wraps the listener so the subscription is disposed once the download ends
        final DownloadListener cancelingListener = new DownloadListener() {
            @Override
            public void onStarted() {
                listener.onStarted();
            }

            @Override
            public void onSuccess(File file) {
                // The null check covers a callback that arrives before onSubscribe has stored the
                // subscription.
                if (ownDisposable[0] != null) {
                    ownDisposable[0].dispose();
                }
                listener.onSuccess(file);
            }

            @Override
            public void onLoading(DownloadInfo downloadInfo) {
                listener.onLoading(downloadInfo);
            }

            @Override
            public void onFail(Throwable e) {
                if (ownDisposable[0] != null) {
                    ownDisposable[0].dispose();
                }
                listener.onFail(e);
            }
        };
        // The wrapping listener, not the caller's, is handed to the service, so any callback made
        // from there also passes through the disposal logic above.
        new RetrofitManage().createDownloadService(baseUrl, cancelingListener)
                .download(downloadUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {

                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())//运算Scheduler
                .map(new Function<InputStream, File>() {

                    @Override
                    public File apply(InputStream stream) throws Exception {
                        File file = FileUtil.writeFile(stream,savePath);
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing thread, so onStarted fires on the
                        // caller's thread rather than the main thread.
                        mDisposable = d;
                        ownDisposable[0] = d;
                        cancelingListener.onStarted();
                    }

                    @Override
                    public void onNext(File file) {
                        cancelingListener.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelingListener.onFail(e);
                    }

                    // Nothing to do here, because onSuccess already disposed the subscription when
                    // the single File arrived.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 下载文件
     *
     * @param downloadUrl 下载地址
     * @param savePath    文件保存路径
     * @param listener    下载监听
     */
    public void downloadFile(String downloadUrl, final String savePath, final DownloadListener listener) {
        // Same pipeline as the overload above, except that createDownloadService is called without
        // a base URL.
        final Disposable[] ownDisposable = new Disposable[1];
        // Wraps the listener so the subscription is disposed once the download ends
        final DownloadListener cancelingListener = new DownloadListener() {
            @Override
            public void onStarted() {
                listener.onStarted();
            }

            @Override
            public void onSuccess(File file) {
                if (ownDisposable[0] != null) {
                    ownDisposable[0].dispose();
                }
                listener.onSuccess(file);
            }

            @Override
            public void onLoading(DownloadInfo downloadInfo) {
                listener.onLoading(downloadInfo);
            }

            @Override
            public void onFail(Throwable e) {
                if (ownDisposable[0] != null) {
                    ownDisposable[0].dispose();
                }
                listener.onFail(e);
            }
        };
        new RetrofitManage().createDownloadService(cancelingListener)
                .download(downloadUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())//运算Scheduler
                .map(new Function<InputStream, File>() {

                    @Override
                    public File apply(InputStream stream) throws Exception {
                        File file = FileUtil.writeFile(stream,savePath);
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//指定的事件消费的线程
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        ownDisposable[0] = d;
                        cancelingListener.onStarted();
                    }

                    @Override
                    public void onNext(File file) {
                        cancelingListener.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelingListener.onFail(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消下载
     */
    public void cancalDown() {
        // Disposing stops the chain, so the listener gets neither onSuccess nor onFail for a
        // cancelled download; before any download starts, mDisposable is null and nothing happens.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

}
