/*
 * Runs the first camera that is not front-facing through the Camera2 API so that scan frames reach
 * an ImageCaptureListener. Call initDevice, then openDevice. openDevice waits for the TextureView
 * surface, picks the camera and the preview and capture sizes, and opens the device on a
 * background HandlerThread. The capture session then sends each preview frame to both the view and
 * a YUV ImageReader. Zoom, tap focus and torch all edit one shared previewRequestBuilder and
 * resend it. captureState drives a focus, exposure and still-capture sequence inside
 * captureCallback. closeDevice takes the open/close semaphore, releases the camera objects and
 * stops the background thread.
 */
package com.priberio.decode.camera.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.priberio.decode.camera.CameraAgent;
import com.priberio.decode.camera.callback.ImageCaptureListener;
import com.priberio.decode.camera.compare.Camera2PreviewSizeComparator;
import com.priberio.decode.camera.view.AutoFitTextureView;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.configuration.SDKConfig;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;
import com.priberio.decode.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Camera2Manager implements TextureView.SurfaceTextureListener, CameraAgent {
    private static String logTag = Camera2Manager.class.getName();
    /**
     * Maps Surface.ROTATION_0 to ROTATION_270 (values 0 to 3) to degrees. Only the still-capture
     * requests in captureCallback read it, when they compute JPEG_ORIENTATION.
     */
    static final SparseIntArray orientationMap = new SparseIntArray();
    static {
        orientationMap.append(0, 90);
        orientationMap.append(1, 0);
        orientationMap.append(2, 270);
        orientationMap.append(3, 180);
    }
    AutoFitTextureView textureView;
    Activity activity;
    /**
     * Holds one permit. openCameraDevice takes it before openCamera. The first of onOpened,
     * onDisconnected or onError gives it back, or the open failure path does. closeDevice waits
     * for it, so teardown cannot overlap an open that is still pending.
     */
    Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * Set by startBackgroundThread and cleared by closeDevice. Camera callbacks, ImageReader
     * callbacks and repeating requests all run on its looper.
     */
    Handler backgroundHandler;
    private HandlerThread backgroundThread;
    CameraDevice cameraDevice;
    ImageCaptureListener captureListener;
    /**
     * Created in setUpCameraOutputs and closed in closeDevice. Its surface is a target of both the
     * preview request and every still-capture request.
     */
    ImageReader imageReader;
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // The permit goes back as soon as the device exists, so a closeDevice that is waiting
            // can go on and close it.
            cameraOpenCloseLock.release();
            cameraDevice = camera;
            try {
                SurfaceTexture texture = textureView.getSurfaceTexture();
                assert texture != null;
                // Sets the SurfaceTexture buffer to previewSize so the preview stream has the size
                // that was chosen. Without this the buffer keeps whatever default size the view
                // gave it.
                texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                Surface surface = new Surface(texture);
                previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                previewRequestBuilder.addTarget(surface);
                // The zoom crop is put into the builder before the session and request exist, so
                // the first repeating request already carries it.
                updateZoomRegion();
                imageReader.setOnImageAvailableListener(captureListener, backgroundHandler);
                // Adding the reader surface to the preview request means every repeating preview
                // frame also reaches captureListener on the background handler, not just still
                // captures.
                previewRequestBuilder.addTarget(imageReader.getSurface());
                // A request may only target surfaces the session was configured with, so both the
                // view surface and the reader surface are listed here.
                cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                        new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onConfigured(CameraCaptureSession session) {
                                // The device can be closed or disconnected while the session is
                                // still configuring. In that case the session is not stored and no
                                // request is started.
                                if (null == cameraDevice) {
                                    return;
                                }
                                captureSession = session;
                                try {
                                    previewRequestBuilder.set(
                                            CaptureRequest.CONTROL_AF_MODE,
                                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                    // previewRequest is built only here. The still-capture
                                    // completion callbacks reuse it to restart the preview, and
                                    // refocus reads its crop region.
                                    previewRequest = previewRequestBuilder.build();
                                    // Registering captureCallback on the repeating request means
                                    // every preview result passes through its captureState
                                    // handling.
                                    captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
                                } catch (CameraAccessException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onConfigureFailed(CameraCaptureSession session) {
                            }
                        }, null
                );
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            // Disconnect and error return the permit when onOpened has not, so closeDevice is not left waiting.
            if (Camera2Manager.this.cameraDevice != cameraDevice) {
                cameraOpenCloseLock.release();
            }
            cameraDevice.close();
            Camera2Manager.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            // Same permit rule as onDisconnected, but a device error also finishes the hosting
            // activity when one is set.
            if (Camera2Manager.this.cameraDevice != cameraDevice) {
                cameraOpenCloseLock.release();
            }
            cameraDevice.close();
            Camera2Manager.this.cameraDevice = null;
            if (null != activity) {
                activity.finish();
            }
        }
    };

    @Override
    public void initDevice(OnScanListener callback, ScanHelperCallback scanCallbackSlow) {
        // The listener built here is the one onOpened attaches to imageReader, so this must run
        // before the camera finishes opening. setOnScanListener swaps its callbacks later.
        captureListener = new ImageCaptureListener(this, callback, scanCallbackSlow);
    }

    @Override
    public void openDevice(Activity activity, TextureView textureView) {
        if (SDKConfig.isShowLog) {
            ToastUtil.show(activity, "Camera2");
        }

        this.activity = activity;
        // The cast requires an AutoFitTextureView. Any other TextureView throws ClassCastException
        // here.
        this.textureView = (AutoFitTextureView) textureView;
        // If the surface already exists, the camera opens now. Otherwise onSurfaceTextureAvailable
        // opens it once the view supplies the surface.
        if (this.textureView.isAvailable()) {
            this.textureView.getWidth();
            this.textureView.getHeight();
            openCameraDevice();
        } else {
            this.textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void setOnScanListener(OnScanListener listener, ScanHelperCallback callback) {
        // Before initDevice there is no listener, so the call has no effect.
        if (captureListener != null) {
            captureListener.setListeners(listener, callback);
        }
    }

    private void startBackgroundThread() {
        // Each call starts a new thread. closeDevice quits and joins the current one and clears
        // both references.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * The background handler must exist before openCamera, and setUpCameraOutputs must set
     * cameraId, previewSize and imageReader before onOpened reads them. A lock timeout or open
     * failure is printed, and an open failure returns the permit.
     */
    private void openCameraDevice() {
        startBackgroundThread();
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        setUpCameraOutputs(cameraManager);
        boolean locked = false;
        try {
            // Waits at most 3000 ms for the permit. The RuntimeException is caught just below and
            // printed, so a timeout only logs and the camera stays closed.
            if (!cameraOpenCloseLock.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            locked = true;
            // Opening is asynchronous. The result arrives on stateCallback on the background
            // thread, and the permit stays taken until one of its methods runs.
            cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (Exception e) {
            if (locked) {
                cameraOpenCloseLock.release();
            }
            e.printStackTrace();
        }
    }

    /**
     * Written by setUpCameraOutputs. onOpened, refocus and onSurfaceTextureUpdated read it.
     */
    private Size previewSize = null;

    /**
     * Set only after a camera passes every check in setUpCameraOutputs. openCameraDevice passes it
     * to openCamera.
     */
    private String cameraId;
    /**
     * 摄像头在竖直方向的旋转角度，由CameraCharacteristics.SENSOR_ORIENTATION指定
     */
    int sensorOrientation;
    /**
     * 摄像头的特征值，在setUpCameraOutputs中获得
     */
    private CameraCharacteristics characteristics;

    /**
     * Walks getCameraIdList in order and configures the first camera that is not front-facing and
     * has a stream configuration map. The loop stops at the first such camera. Sizes, imageReader,
     * the view height and cameraId are all set before the return. Any exception, for example from
     * an empty size array, is printed and leaves the remaining fields as they were.
     */
    private void setUpCameraOutputs(CameraManager cameraManager) {
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            for (String id : cameraIdList) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                // characteristics is assigned before the filters run. When a camera is chosen it
                // holds that camera's values; if none qualifies, it holds the last camera
                // examined.
                this.characteristics = characteristics;
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (null == map) {
                    continue;
                }

                int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                // 查询传感器的方向
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // The sizes the sensor reports are in its own orientation. When display and sensor
                // are a quarter turn apart, the view's sides are swapped before matching. Example:
                // ROTATION_0 with sensor 90 and a 1080x1920 view is matched as 1920x1080.
                boolean swappedDimensions = false;
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                        Log.e(logTag, "Display rotation is invalid: " + displayRotation);
                }

                int rotatedPreviewWidth = textureView.getMeasuredWidth();
                int rotatedPreviewHeight = textureView.getMeasuredHeight();

                if (swappedDimensions) {
                    rotatedPreviewWidth = textureView.getMeasuredHeight();
                    rotatedPreviewHeight = textureView.getMeasuredWidth();
                }

                // SurfaceTexture output sizes are the ones valid for the preview surface. A
                // configured preview size takes priority over the computed one.
                Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
                if (Constants.CONFIG_CAMERA_PREVIEW_SIZE != null) {
                    previewSize = chooseMatchingPreviewSize(sizes, Constants.CONFIG_CAMERA_PREVIEW_SIZE);
                } else {
                    previewSize = chooseOptimalSize(sizes, rotatedPreviewWidth, rotatedPreviewHeight);
                }

                // The reader size is picked to match the preview aspect ratio. With maxImages 1
                // the reader holds a single image, so the listener has to close each frame before
                // the next one can be acquired.
                Size largest = chooseCaptureSize(map.getOutputSizes(ImageFormat.YUV_420_888), previewSize.getWidth(), previewSize.getHeight());
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.YUV_420_888, 1);

                // ratio is preview width over height, which is landscape for the sensor. ratio1 is
                // view height over width, which is portrait. Example: preview 1920x1080 in a
                // 1080-wide view gives a height of round(1080 × 1.7778) = 1920. Any float
                // mismatch, even a tiny one, rewrites the layout height.
                float ratio = (float) previewSize.getWidth() / previewSize.getHeight();
                float ratio1 = (float) textureView.getMeasuredHeight() / textureView.getMeasuredWidth();
                if (ratio != ratio1) {
                    float height = (float) textureView.getMeasuredWidth() * ratio;
                    ViewGroup.LayoutParams params = textureView.getLayoutParams();
                    params.height = Math.round(height);
                    textureView.setLayoutParams(params);
                }

                // 记录摄像头信息
                cameraId = id;
                // Returning here keeps the first qualifying camera. Later ids are never examined.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选择与配置尺寸完全相同的预览尺寸，没有则取最大的尺寸
    private Size chooseMatchingPreviewSize(Size[] sizes, Size size) {
        // Compares the configured size against the supported sizes by exact width and height. On a
        // match the configured Size object is returned. Otherwise the user sees a toast and gets
        // the maximum under Camera2PreviewSizeComparator.
        boolean err = true;
        for (Size item : sizes) {
            if (item.getWidth() == size.getWidth() && item.getHeight() == size.getHeight()) {
                err = false;
                break;
            }
        }
        String err_message = "暂未完全兼容该设备";
        if (err) {
            ToastUtil.show(textureView.getContext(), err_message);
            return Collections.max(Arrays.asList(sizes), new Camera2PreviewSizeComparator());
        } else {
            return size;
        }
    }

    // 把相机获取到的所有尺寸的数组，和屏幕的长、宽传进来，从中算出我们需要的尺寸：
    private Size chooseOptimalSize(Size[] sizes, int screenWidth, int screenHeight) {
        Camera2PreviewSizeComparator comparator = new Camera2PreviewSizeComparator();
        // 当前屏幕宽高比
        float currentScreenRatio = (float) screenWidth / screenHeight;
        // The tolerance is 5% of the view ratio. Example: 1920x1080 gives 1.778 ± 0.089, so
        // 1280x720 passes while 1440x1080 (1.333) and 2160x1080 (2.0) do not. If both measured
        // sides are 0 the ratio is NaN, nothing passes, and the 4:3 pass decides.
        float thresholdRatio = 0.05f * currentScreenRatio;
        List<Size> resultSizes = new ArrayList<>();
        // 先看宽高比一样的，且大小在最小、最大范围内
        for (Size option : sizes) {
            float itemRatio = (float) option.getWidth() / option.getHeight();
            if ((currentScreenRatio == itemRatio) || (Math.abs(currentScreenRatio - itemRatio) <= thresholdRatio)) {
                int currentSize = option.getWidth() * option.getHeight();
                int min = MIN_SIZE.width() * MIN_SIZE.height();
                int max = MAX_SIZE.width() * MAX_SIZE.height();
                if (currentSize < min || currentSize > max) {
                } else {
                    resultSizes.add(option);
                }
            }
        }

        if (resultSizes.size() > 0) {
            return Collections.max(resultSizes, comparator);
        }

        // 没有的话，就选 4:3
        resultSizes.clear();
        // Float equality works here because division is correctly rounded. Any size whose exact
        // ratio is 4:3, such as 1440x1080 or 640x480, produces the same float as 4f/3f.
        float expectRatio = 4.0f / 3.0f;
        for (Size option : sizes) {
            float r = (float) option.getWidth() / option.getHeight();
            if (r == expectRatio) {
                int currentSize = option.getWidth() * option.getHeight();
                int min = MIN_SIZE.width() * MIN_SIZE.height();
                int max = MAX_SIZE.width() * MAX_SIZE.height();
                if (currentSize < min || currentSize > max) {
                } else {
                    resultSizes.add(option);
                }
            }
        }

        if (resultSizes.size() > 0) {
            return Collections.max(resultSizes, comparator);
        }

        resultSizes.clear();
        // 1. 去掉正方形
        for (Size option : sizes) {
            float r = (float) option.getWidth() / option.getHeight();
            // An exact 1:1 ratio is excluded. Every other ratio inside the area limits is
            // accepted.
            if (r != 1.0f) {
                int currentSize = option.getWidth() * option.getHeight();
                int min = MIN_SIZE.width() * MIN_SIZE.height();
                int max = MAX_SIZE.width() * MAX_SIZE.height();
                if (currentSize < min || currentSize > max) {
                } else {
                    resultSizes.add(option);
                }
            }
        }
        if (resultSizes.size() > 0) {
            return Collections.max(resultSizes, comparator);
        }

        String err_message = "暂未完全兼容该设备";
        ToastUtil.show(textureView.getContext(), err_message);
        return Collections.max(Arrays.asList(sizes), comparator);
    }

    /**
     * Matches on integer arithmetic: width == previewWidth × height / previewHeight, truncated.
     * Example: preview 1920x1080 and option 1280x720 give 1382400 / 1080 = 1280, a match.
     * 1440x1080 gives 1920, no match. Without a match in the area limits, the maximum of all sizes
     * is used with no limit. An empty array makes Collections.max throw NoSuchElementException,
     * which setUpCameraOutputs catches.
     */
    private static Size chooseCaptureSize(Size[] sizes, int previewWidth, int previewHeight) {
        Camera2PreviewSizeComparator comparator = new Camera2PreviewSizeComparator();
        //1. 取和预览一样比例的
        List<Size> resultSizes = new ArrayList<>();
        for (Size option : sizes) {
            if (option.getWidth() == previewWidth * option.getHeight() / previewHeight) {
                int currentSize = option.getWidth() * option.getHeight();
                int min = MIN_SIZE.width() * MIN_SIZE.height();
                int max = MAX_SIZE.width() * MAX_SIZE.height();
                if (currentSize < min || currentSize > max) {
                } else {
                    resultSizes.add(option);
                }
            }
        }
        if (resultSizes.size() > 0) {
            return Collections.max(resultSizes, comparator);
        }

        return Collections.max(Arrays.asList(sizes), comparator);

    }

    /**
     * Limits x to the range 0 to max. Example: clamp(-12, 4000) is 0 and clamp(4100, 4000) is
     * 4000.
     */
    private static int clamp(int x, int max) {
        if (x > max) {
            return max;
        }
        if (x < 0) {
            return 0;
        }
        return x;
    }

    /**
     * Step of the still-capture sequence in captureCallback. 0 and 4 are ignored there. In 1 it
     * waits for an AF lock or capture. 2 and 3 wait for exposure precapture to start and then end.
     * The completion callbacks set it back to 0.
     */
    int captureState = 0;
    /**
     * Shared by onOpened, updateZoomRegion, refocus, runFocusCycle, zoomCamera and
     * switchFlashlight. Each one edits this same builder, so a setting such as the torch or the AF
     * regions stays in every request built from it later.
     */
    CaptureRequest.Builder previewRequestBuilder;
    CaptureRequest previewRequest;
    /**
     * Narrows SCALER_CROP_REGION on previewRequestBuilder by Constants.CURRENT_CAMERA_ZOOM. It
     * needs the chosen camera's characteristics and a non-null previewRequestBuilder. Below a
     * maximum digital zoom of 2 it does nothing, because the integer half of that value is used
     * as a divisor. Example: active array 4000x3000 at the origin, max zoom 4 (range 2, size 4)
     * and zoom 50 give m_maxW 500 and m_maxH 375. Both size checks pass (2991 >= 1000 and 2233 >=
     * 750), and the region becomes (540, 415, 3499, 2624).
     */
    final void updateZoomRegion(){
        Rect crop_region = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // intValue truncates the float maximum zoom, so 3.9 becomes 3 and range becomes 1.
        int range = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).intValue()/2;
        if (range == 0) {
            return;
        }
        int size = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).intValue();
        int centerX = crop_region.centerX();
        int centerY = crop_region.centerY();
        int zoom = Constants.CURRENT_CAMERA_ZOOM;
        // Integer division gives the same result in either order, so m_minW equals m_maxW and
        // m_minH equals m_maxH. The region shrinks by the same amount on each side, apart from the
        // fixed 40 and 1 offsets.
        int m_maxW = centerX*zoom/100/range;
        int m_minW = centerX*zoom/range/100;
        int m_maxH = centerY*zoom/100/range;
        int m_minH = centerY*zoom/range/100;
        // 裁剪区域过小时不缩放
        if(crop_region.right-m_maxW-1 - (m_minW+8) < crop_region.right/size ||
                crop_region.bottom-m_maxH-1 - (m_minH+16) < crop_region.bottom/size){
            return;
        }
        Rect zoom_region = new Rect(m_minW+40, m_minH+40, crop_region.right-m_maxW-1, crop_region.bottom-m_maxH-1);
        previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom_region);
    }

    /**
     * Returns true only when a repeating request was actually submitted. A null builder, a missing
     * session, callback or handler, or any exception gives false and is printed.
     */
    private boolean updatePreview(CaptureRequest.Builder build) {
        boolean result = false;
        if (build == null) return false;
        try {
            if (captureSession != null && captureCallback != null && backgroundHandler != null) {
                captureSession.setRepeatingRequest(build.build(), captureCallback, backgroundHandler);
                result = true;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("updatePreview", "ExceptionExceptionException");
        }
        return result;
    }

    CameraCaptureSession captureSession;
    CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        // Handles both partial and total results, so the sequence can move on as soon as the AF or
        // AE state shows up.
        private void process(CaptureResult result) {
            switch (captureState) {
                case 1: {
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // With no AF state reported, focus cannot be waited on, so the still capture
                    // is sent at once.
                    if (afState == null) {
                        try {
                            if (activity != null && cameraDevice != null) {
                                // The still request targets only the reader surface. The captured
                                // frame reaches captureListener but is not drawn in the view.
                                final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                                captureBuilder.addTarget(imageReader.getSurface());
                                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                                // Example: ROTATION_0 maps to 90; with sensor 90 this gives (90 +
                                // 90 + 270) % 360 = 90.
                                captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, (orientationMap.get(rotation) + sensorOrientation + 270) % 360);
                                CameraCaptureSession.CaptureCallback CaptureCallback = new CameraCaptureSession.CaptureCallback() {
                                    @Override
                                    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                                        try {
                                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                                            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                                            captureState = 0;
                                            captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
                                        } catch (CameraAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                // The repeating preview is stopped and in-flight captures are
                                // dropped so the still request is processed next. A null handler
                                // delivers its callback on the calling thread's looper, here the
                                // background thread.
                                captureSession.stopRepeating();
                                captureSession.abortCaptures();
                                captureSession.capture(captureBuilder.build(), CaptureCallback, null);
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        // A null AE state counts as converged and goes straight to capture.
                        if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            // 曝光未收敛，先触发预捕获
                            try {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                                captureState = 2;
                                captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        } else {
                            captureState = 4;
                            try {
                                if (activity != null && cameraDevice != null) {
                                    final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                                    captureBuilder.addTarget(imageReader.getSurface());
                                    captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                                    captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, (orientationMap.get(rotation) + sensorOrientation + 270) % 360);
                                    CameraCaptureSession.CaptureCallback CaptureCallback = new CameraCaptureSession.CaptureCallback() {
                                        @Override
                                        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                                            try {
                                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                                                captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                                                captureState = 0;
                                                captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
                                            } catch (CameraAccessException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    captureSession.stopRepeating();
                                    captureSession.abortCaptures();
                                    captureSession.capture(captureBuilder.build(), CaptureCallback, null);
                                }
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }

                case 2: {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Waits until the precapture trigger has taken effect; a null state also moves
                    // on. Staying in 2 means the next result is checked again.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        captureState = 3;
                    }
                    break;
                }

                case 3: {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Captures once AE has left PRECAPTURE, whatever state it reached. A null AE
                    // state also captures.
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = 4;
                        try {
                            if (activity != null && cameraDevice != null) {
                                final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                                captureBuilder.addTarget(imageReader.getSurface());
                                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                                captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, (orientationMap.get(rotation) + sensorOrientation + 270) % 360);
                                CameraCaptureSession.CaptureCallback CaptureCallback = new CameraCaptureSession.CaptureCallback() {
                                    @Override
                                    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                                        try {
                                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                                            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                                            captureState = 0;
                                            captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
                                        } catch (CameraAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                captureSession.stopRepeating();
                                captureSession.abortCaptures();
                                captureSession.capture(captureBuilder.build(), CaptureCallback, null);
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            process(result);
        }
    };

    @Override
    public void zoomCamera() {
        try {
            updateZoomRegion();
            // Needs an existing session. A null captureSession or builder throws
            // NullPointerException, which is not caught here.
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Live for 8 seconds after a tap focus. While it is live, runFocusCycle returns without doing
     * anything, so a tap point is not overridden by a center refocus.
     */
    private Disposable focusLockDisposable;
    private Disposable focusResetDisposable;

    @Override
    public void refocus(float x, float y) {
        // 如果坐标零点，定义为中心点刷新
        if (x <= 0 && y <= 0) {
            runFocusCycle();
            return;
        }

        try {
            if (previewRequestBuilder == null || captureSession == null) return;
            int screenW = textureView.getWidth();
            int screenH = textureView.getHeight();
            int imageH = previewSize.getHeight();
            int imageW = previewSize.getWidth();
            // 1. 计算屏幕预览缩放比例和裁剪偏移
            float scale;
            float adjustX = 0, adjustY = 0;
            // Example: a 1080x1920 view and a 1920x1080 preview give equal products, so the else
            // branch runs: scale 1920 / 1920 = 1 and adjustY 0. A tap at (540, 960) becomes cropX
            // 540, cropY 960, and flippedCropX 1080 - 540 = 540.
            if (imageW * screenW > imageH * screenH) {
                scale = screenW / (float) imageH;
                adjustX = (imageW - (screenH / scale)) / 2f;
            } else {
                scale = screenH / (float) imageW;
                adjustY = (imageH - (screenW / scale)) / 2f;
            }
            // 2. 映射到预览图坐标
            float cropX = adjustY + x / scale;
            float cropY = adjustX + y / scale;
            // 3. 沿预览图高度方向翻转
            float flippedCropX = previewSize.getHeight() - cropX;
            // 4. 转换为传感器坐标（使用当前裁剪区域）
            Rect cropRegion = previewRequest.get(CaptureRequest.SCALER_CROP_REGION);
            if (cropRegion == null)
                cropRegion = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            Rect sensorRect = null;
            if (cropRegion != null) {
                int regionW = cropRegion.width();
                int regionH = cropRegion.height();
                // 预览图到生效区域的缩放和偏移
                float camScale;
                float camOffX = 0, camOffY = 0;
                // Continuing the example with a 4000x3000 active array at the origin: 4320000 is
                // not greater than 5760000, so camScale is 4000 / 1920 ≈ 2.083 and camOffY is
                // (3000 - 2250) / 2 = 375.
                if (previewSize.getHeight() * regionW > previewSize.getWidth() * regionH) {
                    camScale = regionH / (float) previewSize.getHeight();
                    camOffX = (regionW - previewSize.getWidth() * camScale) / 2f;
                } else {
                    camScale = regionW / (float) previewSize.getWidth();
                    camOffY = (regionH - previewSize.getHeight() * camScale) / 2f;
                }
                // cropY 对应传感器横轴，flippedCropX 对应纵轴
                float sensorX = cropY * camScale + camOffX + cropRegion.left;
                float sensorY = flippedCropX * camScale + camOffY + cropRegion.top;
                Rect focusRect = new Rect();
                // Each edge sits 5% of the region size from the point. Edges are clamped to 0 and
                // to the region's right or bottom edge.
                focusRect.left = clamp((int) (sensorX - cropRegion.width() * 0.05f), cropRegion.right);
                focusRect.right = clamp((int) (sensorX + cropRegion.width() * 0.05f), cropRegion.right);
                focusRect.top = clamp((int) (sensorY - cropRegion.height() * 0.05f), cropRegion.bottom);
                focusRect.bottom = clamp((int) (sensorY + cropRegion.height() * 0.05f), cropRegion.bottom);
                sensorRect = focusRect;
            }
            if (sensorRect == null) {
                runFocusCycle();
                return;
            }
            // AF and AE use the same box at full weight.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(sensorRect, MeteringRectangle.METERING_WEIGHT_MAX)});
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{new MeteringRectangle(sensorRect, MeteringRectangle.METERING_WEIGHT_MAX)});
            // AUTO mode with a START trigger goes out in one single capture. The repeating request
            // that follows carries IDLE triggers, so the trigger is not sent again on every frame.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            // A previous 8-second timer is cancelled, so each tap restarts the full wait.
            if (focusLockDisposable != null && !focusLockDisposable.isDisposed())
                focusLockDisposable.dispose();
            // When the timer ends, on the main thread, AF returns to continuous mode. The metering
            // regions stay in the builder. The null checks also cover a closeDevice that runs
            // before the timer fires.
            focusLockDisposable = Observable.timer(8, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (previewRequestBuilder == null || captureSession == null) return;
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                        }
                    }).subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refocuses without a tap point. It is skipped while a tap-focus timer is live. Otherwise it
     * clears the triggers, sends one AUTO focus and precapture start, and after 2.5 seconds puts
     * continuous AF back.
     */
    private void runFocusCycle() {
        try {
            if (focusLockDisposable != null && !focusLockDisposable.isDisposed())
                return;
            if (previewRequestBuilder == null || captureSession == null) return;
            // 0 is the IDLE value for both trigger keys. This first repeating request clears any
            // trigger the builder still holds before a new START is sent.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 0);
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            // A pending reset is replaced, so the 2.5-second wait is counted from the latest
            // cycle.
            if (focusResetDisposable != null && !focusResetDisposable.isDisposed())
                focusResetDisposable.dispose();
            focusResetDisposable = Observable.timer(2500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (previewRequestBuilder == null || captureSession == null) return;
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                        }
                    }).subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeDevice() {
        try {
            // Waits with no timeout until any pending open has given back the permit. Closing the
            // session before the device and the reader keeps the order in which they were created,
            // reversed.
            cameraOpenCloseLock.acquire();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraOpenCloseLock.release();
        }
        try {
            if (null != backgroundThread) {
                // quitSafely lets messages that are already due finish. join blocks until the
                // thread ends, so no camera or reader callback runs after this returns.
                backgroundThread.quitSafely();
                backgroundThread.join();
                backgroundThread = null;
            }
            if (null != backgroundHandler) {
                // With the handler cleared, updatePreview returns false until the camera is opened
                // again.
                backgroundHandler = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (previewSize != null) {
            // buffer尺寸与预览尺寸保持一致
            surface.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The width and height passed in are not used. setUpCameraOutputs reads the view's
        // measured size instead.
        openCameraDevice();
    }

    @Override
    public boolean switchFlashlight(boolean state) {
        boolean result = false;
        if (state) {
            if (previewRequestBuilder != null) {
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                result = updatePreview(previewRequestBuilder);
            }
        } else {
            if (previewRequestBuilder != null) {
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                updatePreview(previewRequestBuilder);
            }
        }
        return result;
    }
}
