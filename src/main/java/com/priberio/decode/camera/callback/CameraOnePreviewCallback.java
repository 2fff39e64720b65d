/*
 * Receives each first-API preview frame and stores its size and bytes in a reused info holder.
 * Once a two-second start delay has passed, it hands that holder to the shared decoder singleton.
 * The manager supplies the preview size, and setListeners can swap the listener and callback while
 * frames keep arriving.
 */
package com.priberio.decode.camera.callback;

import android.hardware.Camera;

import com.priberio.decode.camera.callback.info.CameraInfo;
import com.priberio.decode.camera.callback.info.CameraOneInfo;
import com.priberio.decode.camera.v1.CameraOneManager;
import com.priberio.decode.decode.ImageDecode1;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CameraOnePreviewCallback implements Camera.PreviewCallback {
    private final static String TAG = CameraOnePreviewCallback.class.getSimpleName();
    private OnScanListener scanListener;
    /**
     * One holder is reused for every frame: each call overwrites its width, height and data on the
     * same object.
     */
    private CameraOneInfo cameraOneInfo;
    private CameraInfo cameraInfo;
    private CameraOneManager cameraManager;
    private Disposable disposable;
    private ScanHelperCallback scanHelperCallback;

    public CameraOnePreviewCallback(CameraOneManager manager, OnScanListener scanListener, ScanHelperCallback scanHelperCallback) {
        this.cameraManager = manager;
        this.scanListener = scanListener;
        this.scanHelperCallback = scanHelperCallback;
        this.cameraInfo = new CameraInfo();
        this.cameraOneInfo = new CameraOneInfo();
        this.cameraInfo.setCameraOneInfo(cameraOneInfo);
        // 2秒后才开始解码
        disposable = Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe();
    }

    public final void setListeners(OnScanListener scanListener,ScanHelperCallback scanHelperCallback){
        this.scanListener = scanListener;
        this.scanHelperCallback = scanHelperCallback;
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Without a manager there is no preview size to read, so the frame is dropped.
        if (cameraManager == null) {
            return;
        }
        Camera.Size size = cameraManager.getPreviewSize();
        cameraOneInfo.setHeight(size.height);
        cameraOneInfo.setWidth(size.width);
        cameraOneInfo.setData(bytes);
        // The timer subscription reports disposed only after it has emitted and completed. Frames
        // arriving within the first two seconds still update the holder but skip decoding. The
        // true flag passed to startScan marks the first-API path; the second-API listener passes
        // false.
        if (disposable != null && disposable.isDisposed()) {
            ImageDecode1.getInstance().startScan(true, cameraManager, cameraInfo, scanListener,scanHelperCallback);
        }
    }
}
