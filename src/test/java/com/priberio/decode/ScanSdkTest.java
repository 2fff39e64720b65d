/*
 * Robolectric tests of the scan SDK with its native decoder shadowed away and no licence key
 * given. Each test starts from a fake back camera and a granted camera permission. The scan tests
 * open the preview surface by hand, then push one blank frame through the shadow camera's preview
 * callback. They check that the frame reaches the SDK's licence refusal: the listener's error
 * callback in one test, and the scan screen's toast in the other. A third test checks that the web
 * result page loads the URL passed in its intent.
 */
package com.priberio.decode;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.webkit.WebView;

import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.camera.view.AutoFitTextureView;
import com.priberio.decode.scan.PriberioScanManage;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.result.ScanResult;
import com.priberio.decode.ui.ScanCodeActivity;
import com.priberio.decode.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan SDK without a licence: its check refuses, so a camera frame ends in the SDK's
 * not-authorised error and nothing is decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ixletra.lib"}, shadows = {ShadowDecodeManager.class})
public class ScanSdkTest {

    // The Robolectric application, refreshed before every test.
    private Application app;

    @Before
    public void camera() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so a permission check on the camera passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Registers camera id 0 as back-facing with a 90 degree sensor rotation, so there is a
        // camera for the scan code to open.
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Hands the preview camera of a scan manager one empty frame. */
    private static void frame(Object scanManage, int width, int height) {
        // Reaches the android Camera through the private fields cameraDevice, then device, then
        // camera; if any of these names changes, ReflectionHelpers throws.
        Object device = ReflectionHelpers.getField(ReflectionHelpers.getField(scanManage, "cameraDevice"), "device");
        Camera camera = ReflectionHelpers.getField(device, "camera");
        // The buffer has the NV21 size of width*height*3/2 bytes, all zero: 640x480 gives 460800
        // bytes.
        shadowOf(camera).invokePreviewCallback(new byte[width * height * 3 / 2]);
        // Runs the work the callback posted to the main thread, so the listener has been called
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAKeyTheListenerGetsTheKeyError() {
        SDKManager.initialize(app);
        // Initialising without a key leaves the check flag false; everything after this relies on
        // that refusal.
        assertFalse(SDKManager.sdkChecked);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoFitTextureView preview = new AutoFitTextureView(activity);
        // A one-slot array lets the anonymous listener hand its result back to the test.
        final ScanResult[] got = {null};
        PriberioScanManage manage = new PriberioScanManage();
        manage.init();
        manage.registerScanListener(new OnScanListener() {
            public void onScanPriberio(ScanResult r) {
                fail("decoded without a licence");
            }

            public void onScanQr(ScanResult r) {
                fail("decoded without a licence");
            }

            public void onError(ScanResult r) {
                got[0] = r;
            }
        });
        // The scan is started and the mode set before the surface callback below, so the camera
        // opens on an already-configured manager.
        manage.statScan(activity, preview);
        manage.setScanMode(0);
        // Nothing attaches the preview to a window, so the surface-available callback is fired by
        // hand with a 1080x1920 size.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        frame(manage, 640, 480);
        assertNotNull(got[0]);
        // The frame must end in the key-error state rather than in a decode callback.
        assertEquals(OnScanListener.PRIBERIO_KEY_ERROR, got[0].state);

        // Ends the scan so its camera is not left running.
        manage.stopScan();
    }

    @Test
    public void scanScreenShowsTheRefusal() {
        SDKManager.initialize(app);
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        TextureView preview = activity.findViewById(R.id.texture_camera_preview);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // The activity's own manager, read through its private field.
        Object manage = ReflectionHelpers.getField(activity, "scanManager");
        Object device = ReflectionHelpers.getField(ReflectionHelpers.getField(manage, "cameraDevice"), "device");
        // Uses the preview size the device chose, so the blank frame has the length a real frame
        // would.
        Camera.Size size = ReflectionHelpers.callInstanceMethod(device, "getPreviewSize");
        frame(manage, size.width, size.height);
        // The refusal has to surface to the user as the latest toast.
        assertEquals("授权码key信息错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultPageShowsItsUrl() {
        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra("web_url", "http://vendor.example/p?id=1");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The shadow WebView records the last URL it loaded, so the web_url extra must have
        // reached it unchanged.
        assertEquals("http://vendor.example/p?id=1", shadowOf(webView).getLastLoadedUrl());
    }
}
