/*
 * Opens a camera through camera2 along one path: openDevice, then openCamera (now or once the
 * surface is ready), then setUpCameraOutputs to pick the camera, the sizes and the ImageReader,
 * then CameraManager.openCamera, then stateCallback.onOpened, then createPreviewSession, and
 * finally onConfigured starts the repeating request. A semaphore keeps an open request and
 * closeDevice from running at the same time. One lazily started HandlerThread serves every camera,
 * session, image and torch callback, and closeDevice stops it. initDevice builds the image
 * listener that createPreviewSession attaches, so it belongs before openDevice.
 */
package com.priberio.decode.camera.camera2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.priberio.decode.camera.CameraDevice;
import com.priberio.decode.camera.callback.ImageReaderListener;
import com.priberio.decode.camera.compare.Camera2PreviewSizeComparator;
import com.priberio.decode.camera.view.AutoFitTextureView;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.configuration.SDKConfig;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.utils.log.Log2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The camera2 API (API 21+) on the first back camera. The preview shows on the TextureView and a
 * YUV ImageReader in the same session feeds ImageReaderListener, which hands each image to
 * ScanDecoder. Camera callbacks run on a background thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Device implements CameraDevice, TextureView.SurfaceTextureListener {

    private static final String TAG = "Camera2Device";

    private Activity activity;
    private TextureView textureView;
    /**
     * Created by initDevice and attached to imageReader in createPreviewSession; setOnScanListener
     * forwards to it, and does nothing before initDevice.
     */
    private ImageReaderListener readerListener;

    /**
     * cameraId, previewSize, imageReader and flashSupported are all set by setUpCameraOutputs
     * before the open request. createPreviewSession later relies on previewSize and imageReader
     * being set.
     */
    private String cameraId;
    private Size previewSize;
    private ImageReader imageReader;
    private android.hardware.camera2.CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Built in createPreviewSession and reused by switchFlashlight, so a torch change keeps both
     * targets and the focus mode. closeDevice nulls it, and switchFlashlight then returns false.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private boolean flashSupported;

    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    /** Held from openCamera until the device reports, so closeDevice waits for a pending open. */
    private final Semaphore cameraOpenCloseLock = new Semaphore(1);

    /**
     * Each of the three outcomes releases the lock that openCamera took, so a closeDevice blocked
     * in acquire can go on.
     */
    private final android.hardware.camera2.CameraDevice.StateCallback stateCallback =
            new android.hardware.camera2.CameraDevice.StateCallback() {
                @Override
                public void onOpened(android.hardware.camera2.CameraDevice camera) {
                    cameraOpenCloseLock.release();
                    cameraDevice = camera;
                    createPreviewSession();
                }

                @Override
                public void onDisconnected(android.hardware.camera2.CameraDevice camera) {
                    cameraOpenCloseLock.release();
                    // The device is closed here because cameraDevice is set to null, and
                    // closeDevice will then find nothing to close.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(android.hardware.camera2.CameraDevice camera, int error) {
                    cameraOpenCloseLock.release();
                    camera.close();
                    cameraDevice = null;
                    Log2.e(TAG, "camera error " + error);
                }
            };

    @Override
    public void initDevice(OnScanListener scanListener) {
        readerListener = new ImageReaderListener(scanListener);
    }

    @Override
    public void openDevice(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        SDKConfig.OPEN_CAMERA_TIME = System.currentTimeMillis();
        // A surface that is already available triggers no onSurfaceTextureAvailable, so the camera
        // is opened directly.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void closeDevice() {
        try {
            // Blocks while an open request is pending, until one of stateCallback's outcomes
            // releases the lock. The session is closed first, then the device, then the reader
            // whose surface the session was writing to.
            cameraOpenCloseLock.acquire();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            previewRequestBuilder = null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            cameraOpenCloseLock.release();
        }
        // Runs after the lock is released. quitSafely lets callbacks already queued finish, and
        // join waits for the thread to end.
        stopBackgroundThread();
    }

    /**
     * Torch on or off on the running preview; true only when the torch was switched on.
     */
    @Override
    public boolean switchFlashlight(boolean on) {
        // flashSupported comes from FLASH_INFO_AVAILABLE. Before onConfigured has set
        // captureSession, this returns false.
        if (previewRequestBuilder == null || captureSession == null || !flashSupported) {
            return false;
        }
        // Only the flash key changes on the shared builder; the continuous-focus mode set in
        // onConfigured stays in the rebuilt request.
        previewRequestBuilder.set(CaptureRequest.FLASH_MODE,
                on ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
        try {
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
            // Returns on, so a successful switch-off also returns false, meaning the torch is off
            // afterwards.
            return on;
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setOnScanListener(OnScanListener onScanListener) {
        if (readerListener != null) {
            readerListener.setOnScanListener(onScanListener);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        closeDevice();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Failures (no camera, no permission, time-out) are only logged: no preview and no frames
     * follow.
     */
    private void openCamera() {
        // Started first so that backgroundHandler exists for the open request's callbacks. It does
        // nothing if the thread already runs, so repeated openings share one thread.
        startBackgroundThread();
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager == null || !setUpCameraOutputs(manager)) {
                Log2.e(TAG, "no back camera");
                return;
            }
            // Waits up to 3000 ms if a previous open is still pending or closeDevice holds the
            // lock. On time-out it only logs, and no camera is opened.
            if (!cameraOpenCloseLock.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                Log2.e(TAG, "time out waiting to lock camera opening");
                return;
            }
            try {
                manager.openCamera(cameraId, stateCallback, backgroundHandler);
            } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
                // A synchronous failure means no state callback will ever release the lock, so it
                // is released here. The rethrow reaches the outer catch, which logs it.
                cameraOpenCloseLock.release();
                throw e;
            }
        } catch (Exception e) {
            Log2.e(TAG, "camera open failed: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Picks the first back camera with a stream map and sets cameraId, the preview size and the
     * ImageReader for it; false when there is none.
     */
    private boolean setUpCameraOutputs(CameraManager manager) throws CameraAccessException {
        // Cameras whose LENS_FACING is null, back or external all pass the facing check. The first
        // of them with a stream map supplies the sizes, the reader and the flash flag.
        for (String id : manager.getCameraIdList()) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                continue;
            }
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                continue;
            }
            previewSize = chooseSize(map.getOutputSizes(SurfaceTexture.class));
            // The preview size comes from the SurfaceTexture outputs and is then used to try to
            // get an equal YUV size for the reader.
            Size readerSize = chooseReaderSize(map.getOutputSizes(ImageFormat.YUV_420_888), previewSize);
            // At most two images can be held at once, so the listener has to close each image it
            // acquires before further ones can be taken.
            imageReader = ImageReader.newInstance(readerSize.getWidth(), readerSize.getHeight(),
                    ImageFormat.YUV_420_888, 2);
            Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            flashSupported = flash != null && flash;
            // Height and width are swapped because camera sizes are landscape and the view is
            // portrait.
            if (textureView instanceof AutoFitTextureView) {
                ((AutoFitTextureView) textureView).setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
            }
            cameraId = id;
            return true;
        }
        return false;
    }

    private void createPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // texture is null once the view's surface is gone; cameraDevice is null if the device
            // was closed after the open request.
            if (texture == null || cameraDevice == null) {
                return;
            }
            // Makes the preview buffer the chosen size, so the view and the aspect ratio set
            // earlier match the camera output.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(android.hardware.camera2.CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            // The listener runs on the background thread, so image hand-off stays off the main
            // thread.
            imageReader.setOnImageAvailableListener(readerListener, backgroundHandler);
            previewRequestBuilder.addTarget(imageReader.getSurface());
            // Both surfaces are outputs of the session and targets of the request, so every
            // preview frame also reaches the reader.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The device was closed while the session was being configured, so the
                            // session is not used.
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = session;
                            try {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            Log2.e(TAG, "preview session failed");
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same rule as Camera1Device: sizes between the decode size and
     * Constants.cameraPreviewWidth x cameraPreviewHeight qualify; the largest with the view's
     * aspect ratio (within 5%) wins, then the largest 4:3, then the largest; with none qualifying,
     * the largest size offered.
     */
    private Size chooseSize(Size[] sizes) {
        Camera2PreviewSizeComparator comparator = new Camera2PreviewSizeComparator();
        List<Size> fitting = new ArrayList<>();
        for (Size size : sizes) {
            int longSide = Math.max(size.getWidth(), size.getHeight());
            int shortSide = Math.min(size.getWidth(), size.getHeight());
            // Long and short sides are compared, so 1080x1920 and 1920x1080 are judged alike.
            if (shortSide >= Constants.previewdesHeight && longSide <= Constants.cameraPreviewWidth
                    && shortSide <= Constants.cameraPreviewHeight) {
                fitting.add(size);
            }
        }
        if (fitting.isEmpty()) {
            // The fallback picks the largest of all offered sizes, not of the fitting ones.
            return Collections.max(Arrays.asList(sizes), comparator);
        }
        int viewLong = Math.max(textureView.getWidth(), textureView.getHeight());
        int viewShort = Math.min(textureView.getWidth(), textureView.getHeight());
        // viewShort is 0 before the view is laid out, and then the ratio step is skipped.
        if (viewShort > 0) {
            // Example: a 1080x2160 view gives viewRatio 2.0 and a tolerance of 0.1, so 1920x960
            // (2.0) passes and 1920x1080 (about 1.78) does not.
            float viewRatio = (float) viewLong / viewShort;
            List<Size> sameRatio = new ArrayList<>();
            for (Size size : fitting) {
                float ratio = (float) Math.max(size.getWidth(), size.getHeight()) / Math.min(size.getWidth(), size.getHeight());
                if (Math.abs(ratio - viewRatio) <= viewRatio * 0.05f) {
                    sameRatio.add(size);
                }
            }
            if (!sameRatio.isEmpty()) {
                return Collections.max(sameRatio, comparator);
            }
        }
        List<Size> fourThree = new ArrayList<>();
        for (Size size : fitting) {
            // An exact integer check that accepts only landscape sizes. For 1440x1080, 4320 equals
            // 4320; for 1080x1440, 3240 differs from 5760.
            if (size.getWidth() * 3 == size.getHeight() * 4) {
                fourThree.add(size);
            }
        }
        if (!fourThree.isEmpty()) {
            return Collections.max(fourThree, comparator);
        }
        // The largest means the maximum under Camera2PreviewSizeComparator.
        return Collections.max(fitting, comparator);
    }

    /**
     * The reader takes the preview size when the camera offers it for YUV, so frames match what
     * the user sees; otherwise the YUV size chosen by the same rule.
     */
    private Size chooseReaderSize(Size[] yuvSizes, Size preview) {
        for (Size size : yuvSizes) {
            // Size.equals compares both width and height.
            if (size.equals(preview)) {
                return size;
            }
        }
        return chooseSize(yuvSizes);
    }

    private void startBackgroundThread() {
        if (backgroundThread != null) {
            return;
        }
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (backgroundThread == null) {
            return;
        }
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        backgroundThread = null;
        backgroundHandler = null;
    }
}
