/*
 * Receives frames from an ImageReader and copies the first plane's bytes, with the frame's size,
 * crop and strides, into a CameraPreviewFrame. It then hands that frame to ScanDecoder through a
 * CameraFrameProvider that wraps it. The same frame object and byte array are reused for every
 * image, so each frame overwrites the previous one.
 */
package com.priberio.decode.camera.callback;

import android.media.Image;
import android.media.ImageReader;

import com.priberio.decode.camera.callback.frame.CameraFrameProvider;
import com.priberio.decode.camera.callback.frame.CameraPreviewFrame;
import com.priberio.decode.decode.ScanDecoder;
import com.priberio.decode.scan.listener.OnScanListener;

import java.nio.ByteBuffer;

public class ImageReaderListener implements ImageReader.OnImageAvailableListener {

    private String TAG = "ImageCaptureListener";

    private OnScanListener scanListener;

    private byte[] pixelData;

    private CameraFrameProvider frameBuffer;

    private CameraPreviewFrame imageProcessor;

    public ImageReaderListener(OnScanListener listener) {
        this.scanListener = listener;

        initComponents();
    }

    private void initComponents() {
        frameBuffer = new CameraFrameProvider();

        imageProcessor = new CameraPreviewFrame();

        // The provider holds the processor, so the values set on imageProcessor in
        // onImageAvailable are what startScan reads through frameBuffer.
        frameBuffer.setCameraFrame(imageProcessor);
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        try {
            Image image = reader.acquireNextImage();
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane plane = image.getPlanes()[0];
            int pixelStride = plane.getPixelStride();
            int rowStride = plane.getRowStride();
            ByteBuffer buffer = plane.getBuffer();
            // The array is sized from the first image's remaining buffer bytes and is kept for
            // later images.
            if (pixelData == null)
                pixelData = new byte[buffer.remaining()];

            buffer.get(pixelData);

            // 바코드 스캔 처리
            imageProcessor.setHeight(height);
            imageProcessor.setWidth(width);

            imageProcessor.setCropRect(image.getCropRect());

            imageProcessor.setData(pixelData);
            imageProcessor.setPixelStride(pixelStride);
            imageProcessor.setRowStride(rowStride);

            // The image is closed once its bytes are copied, before decoding starts. Any exception
            // is printed and the frame is skipped.
            image.close();
            if (scanListener != null)
                ScanDecoder.getInstance().startScan(false, frameBuffer, scanListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        this.scanListener = onScanListener;
    }
}
