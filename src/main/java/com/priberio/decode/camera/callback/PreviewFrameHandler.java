/*
 * Handles Camera1 preview callbacks by loading each frame's bytes and the preview size into one
 * reused CameraFrame. It then passes that frame's CameraFrameProvider to ScanDecoder along with
 * the listener. The listener can be replaced later with setOnScanListener, and the next frame uses
 * the new one.
 */
package com.priberio.decode.camera.callback;

import android.hardware.Camera;

import com.ixletra.lib.DecodeManager;
import com.priberio.decode.camera.callback.frame.CameraFrame;
import com.priberio.decode.camera.callback.frame.CameraFrameProvider;
import com.priberio.decode.camera.camera1.Camera1Device;
import com.priberio.decode.decode.ScanDecoder;
import com.priberio.decode.scan.listener.OnScanListener;

public class PreviewFrameHandler implements Camera.PreviewCallback {

    private static final String TAG = "a"; // 로그 태그명

    private Camera1Device camera; // 카메라 1 클래스

    private DecodeManager decoder;

    private OnScanListener scanListener; // 스캔 콜백 리스너 클래스

    private CameraFrameProvider frameBuffer;
    private CameraFrame frameProcessor;

    /**
     * 생성자
     * @param camera
     * @param decodeListener
     */
    public PreviewFrameHandler(Camera1Device camera, OnScanListener decodeListener) {
        this.camera = camera;

        this.scanListener = decodeListener;

        initComponents();
    }

    private void initComponents() {
        decoder = new DecodeManager();

        frameBuffer = new CameraFrameProvider();

        frameProcessor = new CameraFrame();

        // Linking the frame to the provider lets onPreviewFrame fill the frame and pass only the
        // provider to the decoder.
        frameBuffer.setCameraFrame(frameProcessor);
    }

    /**
     * OnScanListener 재설정
     * @param onScanListener
     */
    public void setOnScanListener(OnScanListener onScanListener) {
        this.scanListener = onScanListener;
    }

    /**
     * 카메라 미리보기 화면 콜백 처리
     * @param data
     * @param camera
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Width and height come from the stored Camera1Device, not from the Camera argument, and
        // the handler returns without scanning if that device is null.
        if (this.camera == null) return;

        Camera.Size size = this.camera.getPreviewSize();
        // 카메라 Frame 처리
        frameProcessor.setHeight(size.height);
        frameProcessor.setWidth(size.width);
        frameProcessor.setData(data);

        ScanDecoder.getInstance().startScan(true, frameBuffer, scanListener);
    }

}
