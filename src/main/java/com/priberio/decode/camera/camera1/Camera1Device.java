package com.priberio.decode.camera.camera1;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.priberio.decode.camera.CameraDevice;
import com.priberio.decode.camera.callback.PreviewFrameHandler;
import com.priberio.decode.camera.compare.CameraOnePreviewSizeComparator;
import com.priberio.decode.camera.view.AutoFitTextureView;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.configuration.SDKConfig;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.utils.log.Log2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The legacy android.hardware.Camera on camera id 0. The preview shows on the TextureView once its
 * surface is available, and every preview frame goes to PreviewFrameHandler, which hands it to
 * ScanDecoder. Until initDevice has run there is no frame handler and frames are not decoded.
 */
public class Camera1Device implements CameraDevice, TextureView.SurfaceTextureListener {

    private static final String TAG = "Camera1Device";

    private static final int CAMERA_ID = 0;

    private Activity activity;
    private TextureView textureView;
    private Camera camera;
    private Camera.Size previewSize;
    private PreviewFrameHandler frameHandler;

    /** Repeats autoFocus on cameras without continuous focus. */
    private final Handler focusHandler = new Handler(Looper.getMainLooper());
    private final Runnable autoFocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera == null) {
                return;
            }
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            focusHandler.postDelayed(this, Constants.AUTOFOCUS_INTERVAL_MS);
        }
    };

    @Override
    public void initDevice(OnScanListener scanListener) {
        frameHandler = new PreviewFrameHandler(this, scanListener);
    }

    @Override
    public void openDevice(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        SDKConfig.OPEN_CAMERA_TIME = System.currentTimeMillis();
        // An already available surface gets no further onSurfaceTextureAvailable.
        if (textureView.isAvailable()) {
            startPreview(textureView.getSurfaceTexture());
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void closeDevice() {
        focusHandler.removeCallbacks(autoFocusTask);
        try {
            if (camera != null) {
                // Callbacks are cleared before release: any call on a released camera throws.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera = null;
        SDKConfig.camera1Size = null;
    }

    /**
     * Torch on or off; true only when the torch was switched on.
     */
    @Override
    public boolean switchFlashlight(boolean on) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (on) {
                if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    return false;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                return true;
            }
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setOnScanListener(OnScanListener onScanListener) {
        if (frameHandler != null) {
            frameHandler.setOnScanListener(onScanListener);
        }
    }

    /**
     * The preview size in use (landscape, as the camera delivers frames); null while closed.
     */
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startPreview(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The device may still be open when the view goes away.
        closeDevice();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Opens the camera (once), configures it and starts the preview. Failures, e.g. no camera or
     * no permission, are only logged: no preview and no frames follow.
     */
    private void startPreview(SurfaceTexture surface) {
        try {
            if (camera == null) {
                camera = Camera.open(CAMERA_ID);
            }
            if (camera == null) {
                return;
            }
            configureCamera(camera);
            camera.setPreviewTexture(surface);
            camera.startPreview();
            // The view is portrait, the camera size landscape.
            if (textureView instanceof AutoFitTextureView) {
                ((AutoFitTextureView) textureView).setAspectRatio(previewSize.height, previewSize.width);
            }
            if (!Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(camera.getParameters().getFocusMode())) {
                focusHandler.removeCallbacks(autoFocusTask);
                focusHandler.postDelayed(autoFocusTask, Constants.AUTOFOCUS_INTERVAL_MS);
            }
            camera.setPreviewCallback(frameHandler);
        } catch (Exception e) {
            Log2.e(TAG, "camera open failed: " + e);
            e.printStackTrace();
        }
    }

    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        setDisplayOrientation(camera);

        previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
        SDKConfig.camera1Size = previewSize;
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        setZoomParameters(parameters);

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
    }

    private void setDisplayOrientation(Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CAMERA_ID, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Sizes between the decode size (short side at least Constants.previewdesHeight) and
     * Constants.cameraPreviewWidth x cameraPreviewHeight qualify. Among them the largest with the
     * view's aspect ratio (within 5%) wins, then the largest 4:3 one, then the largest of them;
     * with none qualifying, the largest supported size.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        CameraOnePreviewSizeComparator comparator = new CameraOnePreviewSizeComparator();
        List<Camera.Size> fitting = new ArrayList<>();
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            if (shortSide >= Constants.previewdesHeight && longSide <= Constants.cameraPreviewWidth
                    && shortSide <= Constants.cameraPreviewHeight) {
                fitting.add(size);
            }
        }
        if (fitting.isEmpty()) {
            return Collections.max(sizes, comparator);
        }

        int viewLong = Math.max(textureView.getWidth(), textureView.getHeight());
        int viewShort = Math.min(textureView.getWidth(), textureView.getHeight());
        if (viewShort > 0) {
            float viewRatio = (float) viewLong / viewShort;
            List<Camera.Size> sameRatio = new ArrayList<>();
            for (Camera.Size size : fitting) {
                float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                if (Math.abs(ratio - viewRatio) <= viewRatio * 0.05f) {
                    sameRatio.add(size);
                }
            }
            if (!sameRatio.isEmpty()) {
                return Collections.max(sameRatio, comparator);
            }
        }
        List<Camera.Size> fourThree = new ArrayList<>();
        for (Camera.Size size : fitting) {
            if (size.width * 3 == size.height * 4) {
                fourThree.add(size);
            }
        }
        if (!fourThree.isEmpty()) {
            return Collections.max(fourThree, comparator);
        }
        return Collections.max(fitting, comparator);
    }

    /**
     * Zooms to the first ratio at least Constants.CURRENT_CAMERA_ZOOM (ratios are in 1/100, so 170
     * is 1.7x). The ratio list and the chosen index are kept in Constants for later openings.
     */
    private static void setZoomParameters(Camera.Parameters parameters) {
        if (!parameters.isZoomSupported()) {
            return;
        }
        if (Constants.zooms.size() == 0) {
            Constants.zooms = parameters.getZoomRatios();
        }
        if (Constants.camera_zoom_level == -1) {
            int zoomIndex = 0;
            for (int i = 0; i < Constants.zooms.size(); i++) {
                if (Constants.zooms.get(i) >= Constants.CURRENT_CAMERA_ZOOM) {
                    zoomIndex = i;
                    break;
                }
            }
            Constants.camera_zoom_level = zoomIndex;
        }
        if (Constants.camera_zoom_level <= parameters.getMaxZoom()) {
            parameters.setZoom(Constants.camera_zoom_level);
        }
    }
}
