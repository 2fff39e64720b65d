/*
 * Receives second-API images from an ImageReader and copies the first plane into a reused byte
 * array, together with the image size and crop rectangle. On every tenth frame it passes the
 * shared info to the decoder singleton. Decoding is skipped until a two-second timer has
 * completed, and while no scan listener is set. Any exception while reading a frame is printed and
 * that frame is dropped.
 */
package com.priberio.decode.camera.callback;

import android.media.Image;
import android.media.ImageReader;

import com.priberio.decode.camera.callback.info.Camera2Info;
import com.priberio.decode.camera.callback.info.CameraInfo;
import com.priberio.decode.camera.v2.Camera2Manager;
import com.priberio.decode.decode.ImageDecode1;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

  public class ImageCaptureListener implements ImageReader.OnImageAvailableListener {
    /**
     * Frames since the last decode attempt, reset to zero each time it reaches ten.
     */
    private int frameCount;
    private String TAG = "ImageCaptureListener";
    /**
     * Allocated once, sized from the first plane of the first image, and reused for all later
     * frames.
     */
    private byte[] imageData;
    private Camera2Info camera2Info;
    private CameraInfo cameraInfo;
    private OnScanListener scanListener;
    private Camera2Manager camera2Manager;
    private ScanHelperCallback scanHelperCallback;
    private Disposable disposable;

    public ImageCaptureListener(Camera2Manager manager,OnScanListener scanListener, ScanHelperCallback scanHelperCallback) {
        this.camera2Manager = manager;
        this.scanListener = scanListener;
        this.scanHelperCallback = scanHelperCallback;
        this.cameraInfo = new CameraInfo();
        camera2Info = new Camera2Info();
        cameraInfo.setCamera2Info(camera2Info);
        // 2秒后才开始解码
        disposable = Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
            try {
                Image image= reader.acquireNextImage();
                //取第一个平面的图像数据
                int width=image.getWidth();
                int height=image. getHeight();
                final Image.Plane[] planes= image.getPlanes();
                final ByteBuffer buffer= planes [0].getBuffer();
                int pixelStride= planes[0].getPixelStride();
                int rowStride= planes[0].getRowStride();
                // The array length comes from the buffer's remaining bytes on the first frame
                // only. buffer.get then fills the whole array on each frame, so a later plane with
                // fewer bytes throws and ends up in the catch below.
                if(imageData == null){
                    imageData = new byte[buffer.remaining()];
                }
                buffer.get(imageData);
                camera2Info.setHeight(height);
                camera2Info.setWidth(width);
                camera2Info.setCropRect(image.getCropRect());
                camera2Info.setData(imageData);
                camera2Info.setRotation(pixelStride);
                camera2Info.setFormat(rowStride);
                // The image is closed before the decode checks, so the reader gets its buffer back
                // even on frames that are not decoded; the copied array keeps the data.
                image.close();
                // 每10帧解码一次
                frameCount++;
                // Example: frames one to nine return here. On frame ten the remainder is zero, the
                // counter is reset, and the checks below run.
                if(frameCount % 10 != 0){
                    return;
                }
                frameCount = 0;
                if(scanListener == null){
                    return;
                }
                // Returns while the two-second timer is still pending, because the subscription
                // reports disposed only after the timer completes.
                if(disposable == null || !disposable.isDisposed()){
                    return;
                }
                // The false flag selects the second-API path in the decoder, as opposed to true
                // from the first-API preview callback.
                ImageDecode1.getInstance().startScan(false, camera2Manager, cameraInfo, scanListener,scanHelperCallback);
            } catch (Exception e) {
                e.printStackTrace();
        }
    }

    public final void setListeners(OnScanListener scanListener, ScanHelperCallback scanHelperCallback){
        this.scanListener = scanListener;
        this.scanHelperCallback = scanHelperCallback;
    }
}
