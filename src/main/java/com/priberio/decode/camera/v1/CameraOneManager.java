/*
 * Drives the legacy android.hardware.Camera API for scanning. openDevice waits for the
 * AutoFitTextureView surface, and then startPreview opens camera 0. It configures NV21 format,
 * orientation, preview size, flash, zoom, ISO and continuous focus, stretches the view height to
 * the preview ratio, and feeds frames to the CameraOnePreviewCallback built in initDevice.
 * initDevice must run first, or setPreviewCallback receives null and no frames arrive. refocus
 * switches to a one-shot auto focus and uses RxJava timers to return to continuous focus. Shared
 * state such as the chosen size and zoom level lives in static Constants and SDKConfig fields, and
 * closeDevice releases the camera and clears that size.
 */
package com.priberio.decode.camera.v1;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.priberio.decode.camera.CameraAgent;
import com.priberio.decode.camera.callback.CameraOnePreviewCallback;
import com.priberio.decode.camera.compare.CameraOnePreviewSizeComparator;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraOneManager implements TextureView.SurfaceTextureListener, CameraAgent {
    private Activity activity;

    /**
     * Package-visible handle. startPreview opens it lazily and closeDevice sets it back to null;
     * the timer actions and most methods check it for null before use.
     */
    Camera camera;
    /**
     * Chosen in configureCamera and read by startPreview for the aspect-ratio fit, so it is only
     * meaningful after configureCamera has run.
     */
    private Camera.Size previewSize;
    /**
     * Screen rotation in degrees (0, 90, 180 or 270), recomputed on every configureCamera.
     */
    private int displayRotation;

    private AutoFitTextureView textureView;
    private CameraOnePreviewCallback previewCallback;
    /**
     * Pending 8-second timer from a tap in refocus; while it is alive, the no-coordinate branch of
     * refocus returns early so the tap focus is not overridden.
     */
    private Disposable focusResetTimer;
    /**
     * 2.5-second timer from the no-coordinate branch of refocus that restores continuous focus;
     * each call replaces it.
     */
    private Disposable continuousFocusTimer;

    /**
     * Fires only when openDevice found the surface not yet available and registered this listener.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startPreview(surface);
    }

    /**
     * Creates the frame callback bound to this manager; setOnScanListener only swaps listeners on
     * this existing callback, so this must come first.
     */
    @Override
    public void initDevice(OnScanListener listener, ScanHelperCallback scanHelperCallback) {
        previewCallback = new CameraOnePreviewCallback(CameraOneManager.this,
                listener, scanHelperCallback);
    }

    /**
     * The activity is kept because setCameraDisplayOrientation needs its window manager during
     * configuration.
     */
    @Override
    public void openDevice(Activity activity, TextureView mTextureView) {

        if (SDKConfig.isShowLog) {
            ToastUtil.show(activity, "Camera1");
        }

        // The cast requires an AutoFitTextureView; any other TextureView throws ClassCastException
        // here.
        textureView = (AutoFitTextureView) mTextureView;
        this.activity = activity;

        if (textureView.isAvailable()) {
            startPreview(textureView.getSurfaceTexture());
        } else {
            textureView.setSurfaceTextureListener(CameraOneManager.this);
        }
    }

    /**
     * Returns the resulting torch state: true only when torch mode was applied to an open camera,
     * and false whenever turning it off.
     */
    @Override
    public boolean switchFlashlight(boolean open) {
        if (open) {
            return openLight();
        } else {
            return offLight();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself; the camera keeps
     * running until closeDevice.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Does nothing if initDevice has not yet created the callback.
     */
    @Override
    public void setOnScanListener(OnScanListener listener, ScanHelperCallback scanHelperCallback) {
        if (previewCallback != null) {
            previewCallback.setListeners(listener, scanHelperCallback);
        }
    }

    /**
     * 开始预览
     */
    private void startPreview(SurfaceTexture surface) {
        try {
            // Opens camera id 0 only when none is held, so a later surface callback reuses the
            // open device.
            if (camera == null) {
                camera = Camera.open(0);
            }
            if (camera != null) {
                // Parameters, including previewSize, are set before the texture is attached and
                // preview starts, because the lines below read previewSize.
                configureCamera(camera);
                camera.setPreviewTexture(surface);
                camera.startPreview();

                // Camera width/height is compared with the view's height/width; a 1920x1080
                // preview gives 1.778, a 1080x2000 view gives 1.852.
                float previewRatio = (float) (previewSize.width) / previewSize.height;

                float viewRatio = (float) textureView.getMeasuredHeight() / textureView.getMeasuredWidth();

                if (previewRatio != viewRatio) {

                    // New height is view width times the preview ratio: with those numbers, the
                    // 1080-wide view is set to 1920 high, matching the preview's proportions.
                    float newW = textureView.getMeasuredWidth() * previewRatio;

                    ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
                    layoutParams.height = Math.round(newW);
                    textureView.setLayoutParams(layoutParams);
                }
                // Frames reach the scanner only after this call; an exception earlier in the block
                // skips it and the preview runs without a callback.
                camera.setPreviewCallback(previewCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置相机参数
     */
    private void configureCamera(Camera camera) {

        // Every change below goes into this one Parameters object and takes effect only at
        // setParameters at the end.
        Camera.Parameters parameters = camera.getParameters();
        //设置预览尺寸格式
        parameters.setPreviewFormat(ImageFormat.NV21);
        // Orientation is applied directly on the camera, not through the parameters object.
        setCameraDisplayOrientation(camera);

        // A fixed size from Constants takes priority; otherwise a size is chosen to match the
        // view's aspect ratio.
        if (Constants.CONFIG_CAMERA_PREVIEW_SIZE != null) {
            previewSize = findPreviewSize(parameters, Constants.CONFIG_CAMERA_PREVIEW_SIZE);
        } else {
            previewSize = chooseDefaultPreviewSize(parameters);
        }

        // Published in a static so other code can read the active size; closeDevice resets it to
        // null.
        SDKConfig.camera1Size = previewSize;
        //预览尺寸设置
        parameters.setPreviewSize(previewSize.width, previewSize.height);


        setFlashParameters(parameters);//设置闪关灯
        setZoomParameters(parameters);//设置缩放参数
        setIsoParameters(parameters);//设置ISO

        //聚焦
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        camera.setParameters(parameters);
    }

    /**
     * 设置预览显示方向
     */
    private void setCameraDisplayOrientation(Camera camera) {
        // Queries the same camera id 0 that startPreview opens.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);

        WindowManager winManager = activity.getWindowManager();
        int rotation = winManager.getDefaultDisplay().getRotation();

        displayRotation = 0;

        // Any rotation value outside the four constants leaves displayRotation at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // Back camera: screen rotation is subtracted from sensor orientation; sensor 90 with
            // screen 0 gives 90, and with screen 270 gives (90 - 270 + 360) % 360 = 180.
            result = (info.orientation - displayRotation + 360) % 360;
        } else {
            // Front camera adds the two, then the next line negates modulo 360; sensor 270 with
            // screen 0 gives 270, then 90.
            result = (info.orientation + displayRotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        }

        camera.setDisplayOrientation(result);
    }

    /**
     * 适配尺寸
     */
    private Camera.Size findPreviewSize(Camera.Parameters parameters, Size previewSize) {
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        CameraOnePreviewSizeComparator comparator = new CameraOnePreviewSizeComparator();
        Collections.sort(previewSizeList, comparator);

        // Only an exact width-and-height match is accepted, so the sort above matters only for the
        // fallback below.
        for (Camera.Size cameraSize : previewSizeList) {
            // 大小相匹配
            if (cameraSize.width == previewSize.getWidth() && cameraSize.height == previewSize.getHeight()) {
                return cameraSize;
            }
        }
        // Without a match, a toast is shown and the largest supported size is used instead.
        ToastUtil.show(textureView
                .getContext(), "暂未完全兼容该设备");
        return Collections.max(previewSizeList, comparator);

    }

    /**
     * 默认最优 尺寸
     */
    private Camera.Size chooseDefaultPreviewSize(Camera.Parameters parameters) {
        //获取相机支持的预览尺寸
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        CameraOnePreviewSizeComparator comparator = new CameraOnePreviewSizeComparator();
        Collections.sort(previewSizeList, comparator);

        // 界面尺寸
        int measuredWidth = textureView.getMeasuredWidth();
        int measuredHeight = textureView.getMeasuredHeight();
        // Swaps so width is the longer side, to compare with camera width/height ratios; a
        // 1080x2160 view becomes 2160x1080, ratio 2.0.
        if (measuredWidth < measuredHeight) {
            measuredWidth = measuredHeight;
            measuredHeight = textureView.getMeasuredWidth();
        }
        float measureRatio = (float) measuredWidth / measuredHeight;
        // The tolerance is 5% of the view ratio: for 2.0, ratios from 1.9 to 2.1 pass, so 1920x960
        // qualifies but 1920x1080 (1.78) does not.
        float drift = measureRatio * 0.05f;

        List<Camera.Size> goodList = new ArrayList<>();
        // ============== step 1、相机尺寸支持的比例如屏幕比例

        for (Camera.Size size : previewSizeList) {
            //相机尺寸比例
            float sizeRatio = (float) (size.width) / size.height;
            //相机尺寸比例相同 或相差范围在5%以内
            if (measureRatio == sizeRatio || Math.abs(measureRatio - sizeRatio) <= drift) {
                int area = size.width * size.height;
                // Candidates must also have an area between the MIN_PREVIEW_SIZE and
                // MAX_PREVIEW_SIZE areas, both ends inclusive; the same bound applies in every
                // pass below.
                if (area >= MIN_PREVIEW_SIZE.width() * MIN_PREVIEW_SIZE.height() && area <= MAX_PREVIEW_SIZE.width()
                        * MAX_PREVIEW_SIZE.height()) {
                    goodList.add(size);
                }
            }
        }

        //最大尺寸
        if (goodList.size() > 0) {
            // The largest area among the ratio matches wins; the next passes run only when this
            // list is empty.
            return Collections.max(goodList, comparator);
        }

        // ============== step 2、相机尺寸支持的比例为[4:3]
        List<Camera.Size> goodList2 = new ArrayList<>();
        for (Camera.Size size : previewSizeList) {
            //相机尺寸比例
            if ((float) (size.width) / size.height == 4 / 3f) {
                int area = size.width * size.height;
                if (area >= MIN_PREVIEW_SIZE.width() * MIN_PREVIEW_SIZE.height() && area <= MAX_PREVIEW_SIZE.width()
                        * MAX_PREVIEW_SIZE.height()) {
                    goodList2.add(size);
                }
            }
        }
        //最大尺寸
        if (goodList2.size() > 0) {
            return Collections.max(goodList2, comparator);
        }

        // ============== step 3、相机尺寸比例非[1:1]
        List<Camera.Size> goodList3 = new ArrayList<>();
        for (Camera.Size size : previewSizeList) {
            //相机尺寸比例
            if ((float) (size.width) / size.height != 1f) {
                int area = size.width * size.height;
                if (area >= MIN_PREVIEW_SIZE.width() * MIN_PREVIEW_SIZE.height() && area <= MAX_PREVIEW_SIZE.width()
                        * MAX_PREVIEW_SIZE.height()) {
                    goodList3.add(size);
                }
            }
        }
        //最大尺寸
        if (goodList3.size() > 0) {
            return Collections.max(goodList3, comparator);
        }

        // 都不满足时取最大尺寸
        ToastUtil.show(textureView.getContext(), "暂未完全兼容该设备");
        return Collections.max(previewSizeList, comparator);
    }

    /**
     * 获取最佳分辨率
     */
    public final Camera.Size getPreviewSize() {
        // Null until configureCamera runs, and closeDevice does not clear it.
        return this.previewSize;
    }

    /**
     * 设置闪光灯参数
     */
    private static void setFlashParameters(Camera.Parameters parameters) {

        // Flash starts off on every device; the torch is only turned on later through openLight.
        if (Build.MODEL.contains("Behold II") && Build.VERSION.SDK_INT == 3) { // 3 = Cupcake
            parameters.set("flash-value", 1);
        } else {
            parameters.set("flash-value", 2);
        }
        parameters.set("flash-mode", "off");

    }

    /**
     * 设置缩放参数
     */
    private static void setZoomParameters(Camera.Parameters parameters) {

        // Zoom is applied only if the driver reports either key. Constants.zooms is filled once,
        // and the level is computed once until zoomCamera resets it to -1.
        String maxZoomString = parameters.get("max-zoom");
        String zoomValue = parameters.get("mot-zoom-values");
        if (maxZoomString != null || zoomValue != null) {
            if (Constants.zooms.size() == 0) {
                Constants.zooms = parameters.getZoomRatios();
            }
            if (Constants.camera_zoom_level == -1) {
                Constants.camera_zoom_level = findZoomIndex(Constants.zooms, Constants.CURRENT_CAMERA_ZOOM);
            }
            // The value written is an index into the zoom ratio list, not a ratio.
            parameters.set("zoom", String.valueOf(Constants.camera_zoom_level));
        }

    }

    /**
     * 设置ISO
     */
    private static void setIsoParameters(Camera.Parameters parameters) {
        String isoSupport = null;
        isoSupport = parameters.get("iso-values");

        if (isoSupport != null && isoSupport.length() > 0) {
            // Picks the first comma-separated entry containing "100" as a substring:
            // "auto,ISO100,ISO200" selects "ISO100", an entry like "ISO1000" would also match if
            // it came first, and with no match ISO is left unchanged.
            String[] isoValues = isoSupport.split(",");

            int index = -1;
            if (isoValues != null && isoValues.length > 0) {
                for (int i = 0; i < isoValues.length; i++) {
                    if (isoValues[i].indexOf("100") != -1) {
                        index = i;
                        break;
                    }
                }
            }

            if (index != -1) {
                parameters.set("iso", isoValues[index]);
            }
        }

    }

    /**
     * Returns the first index whose ratio reaches the desired value; ratios [100, 150, 200] with
     * 160 give 2. If none reaches it, or the list is empty, the result is 0.
     */
    private static int findZoomIndex(List<Integer> zooms, int desiredScreenZoom) {
        int zoomIndex = 0;
        for (int i = 0; i < zooms.size(); i++) {
            int screenZoom = zooms.get(i);
            if (screenZoom >= desiredScreenZoom) {
                zoomIndex = i;
                break;
            }
        }
        return zoomIndex;
    }

    /**
     * 打开闪光灯
     */
    private boolean openLight() {
        // Stays false if the camera is null or setting parameters throws.
        boolean isOpen = false;

        try {
            if (camera != null) {
                Camera.Parameters mParameters = camera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(mParameters);
                isOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpen;
    }

    /**
     * 关闭闪光灯
     */
    private boolean offLight() {
        try {
            if (camera != null) {
                Camera.Parameters mParameters = camera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void zoomCamera() {
        // Resetting the level to -1 makes setZoomParameters recompute it from the current
        // Constants.CURRENT_CAMERA_ZOOM.
        if (camera != null) {
            Constants.camera_zoom_level = -1;
            Camera.Parameters parameters = camera.getParameters();
            setZoomParameters(parameters);
            camera.setParameters(parameters);
        }

    }

    @Override
    public void closeDevice() {

        try {
            // Preview stops before release, and the field is nulled so later calls and pending
            // focus timers find no camera and do nothing.
            if (camera != null) {
                camera.setOneShotPreviewCallback(null);
                camera.autoFocus(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                SDKConfig.camera1Size = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refocus(float currentX , float currentY) {
        // Only when both coordinates are at or below zero does this branch run a default-area auto
        // focus; (0, 50) goes to the tap branch.
        if (currentX <= 0 && currentY <= 0) {
            try {
                if (focusResetTimer != null && !focusResetTimer.isDisposed()) {
                    return;
                }
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    parameters.setFocusAreas(null);
                    parameters.setMeteringAreas(null);

                    // Cancelling first ensures the new autoFocus starts fresh rather than joining
                    // a running one.
                    camera.cancelAutoFocus();
                    camera.setParameters(parameters);
                    camera.autoFocus(null);

                    // Only the newest timer is kept, so repeated calls push the return to
                    // continuous focus back by 2.5 seconds each time.
                    if (continuousFocusTimer != null && !continuousFocusTimer.isDisposed()) {
                        continuousFocusTimer.dispose();
                    }
                    continuousFocusTimer = Observable.timer(2500, TimeUnit.MILLISECONDS,
                            AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    if (camera != null) {
                                        Camera.Parameters parameters = camera.getParameters();
                                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                        parameters.setFocusAreas(null);
                                        parameters.setMeteringAreas(null);

                                        camera.cancelAutoFocus();
                                        camera.setParameters(parameters);
                                    }
                                }
                            }).subscribe();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        } else {
            try {

                int w = textureView.getWidth();// 预览的宽和高
                int h = textureView.getHeight();// 预览的宽和高

                // 预览坐标旋转90度映射到相机区域坐标[-1000, 1000]
                float indexX = currentY / (h / 2000f) - 1000;
                // Worked example: on a 1000x2000 view, a tap at (250, 500) gives indexX = 500 -
                // 1000 = -500, and indexY = 2000 - 500 = 1500, so indexY2 = 500.
                float indexY = 2000 - currentX / (w / 2000f);
                float indexY2 = indexY - 1000;

                Rect tempFocusRect = new Rect();// 这里我期望的聚焦区域为200，从而居中
                // Builds a 200-wide box around that point, clamped to [-1000, 1000]; the example
                // gives left -600, top 400, right -400, bottom 600, and near an edge the box just
                // shrinks.
                tempFocusRect.left = (int) Math.max(indexX - 100, -1000);
                tempFocusRect.top = (int) Math.max(indexY2 - 100, -1000);
                tempFocusRect.right = (int) Math.min(indexX + 100, 1000);
                tempFocusRect.bottom = (int) Math.min(indexY2 + 100, 1000);

                Camera.Parameters parameters = camera.getParameters();

                // 1000 is the highest weight the Camera.Area API allows.
                Camera.Area focusArea = new Camera.Area(tempFocusRect, 1000);
                List<Camera.Area> meteringList = new ArrayList<>();
                List<Camera.Area> focusList = new ArrayList<>();
                // Each list gets the area only when the device supports that kind of area.
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    meteringList.add(focusArea);
                }
                if (parameters.getMaxNumFocusAreas() > 0) {
                    focusList.add(focusArea);
                }
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                parameters.setFocusAreas(focusList);
                parameters.setMeteringAreas(meteringList);

                camera.cancelAutoFocus(); // 先要取消掉进程中所有的聚焦功能
                camera.setParameters(parameters);
                camera.autoFocus(null);


                // A new tap restarts the 8-second window, which both restores continuous focus at
                // its end and blocks the no-coordinate branch while pending.
                if (focusResetTimer != null && !focusResetTimer.isDisposed()) {
                    focusResetTimer.dispose();
                }
                focusResetTimer = Observable.timer(4 * 2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (camera != null) {
                                    Camera.Parameters parameters = camera.getParameters();
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                    parameters.setFocusAreas(null);
                                    parameters.setMeteringAreas(null);

                                    camera.cancelAutoFocus();
                                    camera.setParameters(parameters);
                                }
                            }
                        }).subscribe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
