package com.priberio.decode.camera.callback.frame;

/**
 * Hands the latest camera frame to ScanDecoder's worker: a Camera1 frame (getFrame) or a Camera2
 * image (getPreviewFrame), whichever the camera callback set.
 */
public class CameraFrameProvider {

    private CameraFrame cameraFrame;
    private CameraPreviewFrame previewFrame;

    public void setCameraFrame(CameraFrame cameraFrame) {
        this.cameraFrame = cameraFrame;
    }

    public void setCameraFrame(CameraPreviewFrame previewFrame) {
        this.previewFrame = previewFrame;
    }

    public CameraFrame getFrame() {
        return cameraFrame;
    }

    public CameraPreviewFrame getPreviewFrame() {
        return previewFrame;
    }
}
