/*
 * Screen that drives a scan session. It builds a PriberioScanManage in onCreate, starts the camera
 * and decoder in onResume once camera permission is held, and stops both in onStop. Three toggles
 * pick query, check or QR mode; the choice is stored in scanMode and reapplied on each start. The
 * window geometry of the capture frame and preview is pushed to the decoder on every focus change.
 * Product results open WebViewActivity, QR text is routed by its content, and errors are shown as
 * toasts before the decoder is reset for the next code.
 */
package com.priberio.decode.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priberio.decode.R;
import com.priberio.decode.camera.view.AutoFitTextureView;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.decode.info.ScreenInfo;
import com.priberio.decode.scan.PriberioScanManage;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.result.ScanResult;
import com.priberio.decode.ui.base.BaseActivity;
import com.priberio.decode.ui.view.ErrorDialog;
import com.priberio.decode.utils.MessageToast;
import com.priberio.decode.utils.SystemUtil;

import java.util.Locale;

/**
 * 扫描页面
 */
public class ScanCodeActivity extends BaseActivity implements View.OnClickListener {

    private PriberioScanManage scanManager;
    private AutoFitTextureView previewView;
    private TextView codeInfoText;
    private ImageView captureView;           //扫描框
    private RelativeLayout flashButtonLayout;//闪光灯背景
    private ToggleButton flashToggle;        //闪光灯

    private ToggleButton queryToggle;    //查询模式
    private ToggleButton qrCodeToggle;   //扫描二维码
    private ToggleButton checkCodeToggle;//校验模式

    private ToggleButton helpToggle;
    private RelativeLayout helpPressLayout;

    private ImageButton backButton;
    private ImageView scanLineView;
    private TranslateAnimation scanLineAnimation;

    private Context context;

    // 0:查询, 1:校验, 2:二维码
    private int scanMode = 0;

    /**
     * Success callbacks do not reset the decoder. onError calls decodeReset and then handleError,
     * which resets again for every state except SCAN_MODE_ERROR.
     */
    private OnScanListener scanListener = new OnScanListener() {
        @Override
        public void onScanPriberio(ScanResult scanResult) {
            // The decoded result text is treated as a page address and opened in WebViewActivity;
            // null or empty text is ignored.
            openWebView(scanResult.result);
        }

        @Override
        public void onScanQr(ScanResult scanResult) {
            handleScanResult(scanResult.result);
        }

        @Override
        public void onError(ScanResult scanResult) {
            scanManager.decodeReset();
            handleError(scanResult.state, scanResult.result);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen with no title bar, and FLAG_KEEP_SCREEN_ON keeps the display awake while the
        // preview runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        setContentView(R.layout.activity_scan_code);
        // bindViews must run before initScanLineAnimation, which uses scanLineView.
        // initScanManager looks up the preview view that startScanning later needs.
        bindViews();
        initScanLineAnimation();
        initScanManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScanLine();
        // Scanning restarts on every resume because onStop tears the session down.
        startScanning();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startScanning() {
        // On API 23 and later without camera permission, nothing starts here. The permission
        // result only shows a dialog on denial, so scanning begins only on the next call to
        // onResume.
        if (SystemUtil.getSDKVersion() >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        scanManager.statScan(this, previewView);
        // statScan opens the camera first. The listener and mode are then applied to the
        // initialised controller, and the flashlight is switched on at every start.
        scanManager.registerScanListener(scanListener);
        scanManager.setScanMode(scanMode);
        setFlashlight(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus gain and loss, re-measuring the capture frame in window coordinates
        // and the preview size and sending both to the decoder.
        Rect frameRect = getViewRect(captureView);
        Point previewSize = getViewSize(previewView);
        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.setPreviewSize(previewSize);
        screenInfo.setScanningFrameInfo(frameRect);
        scanManager.setScreenInfo(screenInfo);
    }

    /**
     * Builds a rectangle from the view's top-left corner in the window and its size. For example,
     * a 600x400 view at (60, 300) gives Rect(60, 300, 660, 700).
     */
    private Rect getViewRect(ImageView view) {
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int viewX = location[0];
        int viewY = location[1];
        int viewWidth =view.getWidth();
        int viewHeight = view.getHeight();
        return new Rect(viewX, viewY, viewWidth + viewX, viewHeight + viewY);
    }

    /**
     * Size only, with no position; both values are 0 before the view has been laid out.
     */
    private Point getViewSize(TextureView view) {
        int width = view.getWidth();
        int height = view.getHeight();
        return new Point(width, height);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        // Request code 1 is matched in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // A denied or cancelled request, which gives empty results, shows an error dialog. A
            // grant does nothing here, since scanning is only started from onResume.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ErrorDialog.newInstance("相机权限申请")
                        .show(getSupportFragmentManager(), "dialog");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Teardown happens in onStop, not onPause, so scanning keeps running while the screen is
        // merely paused.
        stopScanLine();
        scanManager.stopScan();
        scanManager.unRegisterScanListerer(scanListener);
    }

    private void openWebView(String result) {
        if (result == null || result.length() == 0) {
            return;
        }
        Intent intent = new Intent(ScanCodeActivity.this, WebViewActivity.class);
        intent.putExtra("web_url", result);
        startActivity(intent);
    }

    /**
     * Routes QR text. Text without http is toasted and the decoder is reset. Text starting with
     * http opens the in-app page for the vendor host or an external viewer. Text containing http
     * elsewhere opens QrcodeResultActivity.
     */
    private void handleScanResult(String result) {
        if (result == null || result.length() == 0) {
            MessageToast.showResult(context, result);
            scanManager.decodeReset();
            return;
        }
        // Passing this contains-check guarantees at least four characters, so the substring below
        // cannot go out of range.
        if (!result.contains("http")) {
            MessageToast.showResult(context, result);
            scanManager.decodeReset();
            return;
        }

        if (result.substring(0, 4).equals("http")) {
            if (isVendorUrl(result)) {
                String lon = "" + Constants.longitude;
                String lat = "" + Constants.latitude;
                String webUrl = result;
                // Picks the separator for the added parameters: "/p?id=7" gets "&lon=...", while
                // "/p" gets "?lon=...".
                if (webUrl.contains("?")) {
                    webUrl = webUrl + "&";
                } else {
                    webUrl = webUrl + "?";
                }
                // The doubles become text through string concatenation, e.g. 120.5 becomes
                // "120.5"; model, imei and osVersion are appended as stored in Constants.
                webUrl = webUrl + "lon=" + lon + "&lat=" + lat + "&model=" + Constants.model + "&imei=" + Constants.imei
                        + "&osversion=" + Constants.osVersion;
                Intent intent = new Intent(ScanCodeActivity.this, WebViewActivity.class);
                intent.putExtra("web_url", webUrl);
                startActivity(intent);
            } else {
                // Other http or https addresses leave the app through ACTION_VIEW, to whichever
                // app the system resolves.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result));
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(ScanCodeActivity.this, QrcodeResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
        }
    }

    /**
     * Accepts only http or https addresses whose lowercased host is the fixed vendor domain or a
     * subdomain of it. A host that merely ends in the same letters without the preceding dot is
     * rejected. A missing scheme or host returns false.
     */
    private boolean isVendorUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("vendor.example") || host.endsWith(".vendor.example");
    }

    private void initScanManager() {
        previewView = findViewById(R.id.texture_camera_preview);
        scanManager = new PriberioScanManage();
        // scanListener is still null when init passes it to initDevice. The listener reaches the
        // controller through registerScanListener on the next line.
        scanManager.init();
        scanManager.registerScanListener(scanListener);
    }

    private void initScanLineAnimation() {
        // Keeps a single animation instance if this is called again.
        if (scanLineAnimation != null) {
            return;
        }
        // Moves the line vertically from the top of its parent (0) to its full height (1.0), with
        // no horizontal movement.
        scanLineAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        scanLineView.setVisibility(View.VISIBLE);
        // Each sweep takes 1.5 s and repeats forever in reverse, so the line travels down then up
        // at constant speed.
        scanLineAnimation.setDuration(1500);
        scanLineAnimation.setRepeatCount(Animation.INFINITE);
        scanLineAnimation.setRepeatMode(Animation.REVERSE);
        scanLineAnimation.setInterpolator(new LinearInterpolator());
    }

    private void startScanLine() {
        scanLineView.setAnimation(scanLineAnimation);
        scanLineAnimation.startNow();
    }

    private void stopScanLine() {
        scanLineView.clearAnimation();
    }

    private void bindViews() {
        flashButtonLayout = findViewById(R.id.camera_flash_btn);
        flashToggle = findViewById(R.id.toggleButton1);
        queryToggle = findViewById(R.id.tbtn_query);
        qrCodeToggle = findViewById(R.id.tbtn_qr_code);
        checkCodeToggle = findViewById(R.id.tbtn_check_code);
        helpToggle = findViewById(R.id.rl_help_btn);
        helpPressLayout = findViewById(R.id.rl_help_press);
        backButton = findViewById(R.id.ib_back);
        scanLineView = findViewById(R.id.iv_scan_line);

        flashButtonLayout.setOnClickListener(this);
        queryToggle.setOnClickListener(this);
        qrCodeToggle.setOnClickListener(this);
        checkCodeToggle.setOnClickListener(this);
        helpToggle.setOnClickListener(this);
        helpPressLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        codeInfoText = findViewById(R.id.tv_code_info_show);
        captureView = findViewById(R.id.iv_capture);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tbtn_query) {
            selectQueryMode();
        } else if (id == R.id.tbtn_check_code) {
            selectCheckMode();
        } else if (id == R.id.tbtn_qr_code) {
            selectQrMode();
        } else if (id == R.id.camera_flash_btn) {
            // The toggle's selected state mirrors the last actual flashlight result, so a click
            // asks for the opposite of what is currently lit.
            if (flashToggle.isSelected()) {
                setFlashlight(false);
            } else {
                setFlashlight(true);
            }
        } else if (id == R.id.rl_help_press) {
            openHelp();
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    private void openHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    private void setFlashlight(boolean on) {
        if (null == scanManager) return;

        // The button follows isOpenFlashlight, not the requested value, so if the camera does not
        // turn the light on the button shows off.
        scanManager.switchFlashlight(on);
        if (scanManager.isOpenFlashlight()) {
            flashButtonLayout.setBackgroundResource(R.drawable.btn_scan_backgroud_press);
            flashToggle.setSelected(true);
        } else {
            flashButtonLayout.setBackgroundResource(R.drawable.btn_scan_backgroud_normal);
            flashToggle.setSelected(false);
        }
    }

    private void selectQrMode() {
        // scanMode changes only when a manager exists, but the toggles below are updated either
        // way so exactly one is checked.
        if (null != scanManager) {
            scanMode = 2;
            scanManager.setScanMode(scanMode);
        }
        queryToggle.setChecked(false);
        qrCodeToggle.setChecked(true);
        checkCodeToggle.setChecked(false);
    }

    private void selectCheckMode() {
        if (null != scanManager) {
            scanMode = 1;
            scanManager.setScanMode(scanMode);
        }
        queryToggle.setChecked(false);
        qrCodeToggle.setChecked(false);
        checkCodeToggle.setChecked(true);
    }

    private void selectQueryMode() {
        if (null != scanManager) {
            scanMode = 0;
            scanManager.setScanMode(scanMode);
        }
        queryToggle.setChecked(true);
        qrCodeToggle.setChecked(false);
        checkCodeToggle.setChecked(false);
    }

    /**
     * Maps an error state to a toast, then resets the decoder so scanning can continue.
     * SCAN_MODE_ERROR instead opens the result text as a page and returns without resetting.
     */
    private void handleError(int state, String result) {
        switch (state) {
            case OnScanListener.SCAN_MODE_ERROR:
                openWebView(result);
                return;
            case OnScanListener.NO_NETWORK_EXCEPTION:
                MessageToast.showMessage(context, "授权码key信息错误");
                break;
            case OnScanListener.PRIBERIO_KEY_ERROR:
                MessageToast.showMessage(context, "授权码key信息错误");
                break;
            case OnScanListener.LOCATION_ERROR:
                MessageToast.showMessage(context, "定位信息错误");
                break;
            case OnScanListener.SCAN_MODE_EXCEPTION:
                MessageToast.showMessage(context, "扫码模式发生异常");
                break;
            case OnScanListener.SCAN_RESULT_EXCEPTION:
                MessageToast.showMessage(context, "扫码结果发生异常");
                break;
            case OnScanListener.SCAN_RESULT_CODECOPY:
                MessageToast.showMessage(context, "复制码");
                break;
            case OnScanListener.FAIL:
                MessageToast.showMessage(context, "失败");
                break;
            // Unknown codes fall here, including the success codes 0 and 1 when they arrive with a
            // null result.
            default:
                MessageToast.showMessage(context, "handleSDKData code error");
                break;
        }
        if (scanManager != null) {
            scanManager.decodeReset();
        }
    }
}
