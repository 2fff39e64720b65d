package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.activity.CaptureActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Scans one barcode or QR code (an express number, a product bar code) and returns it to the
 * opener: RESULT_OK with "barcode", plus the "position" it was given, so a list knows which row
 * the code belongs to. Back or "完成" returns RESULT_CANCELED.
 * <p>
 * With "KEY_IS_CONTINUOUS" the opener starts the scanner again after each code until it gets a
 * result other than OK; this screen then says so, offers "完成" to end the run, and waits a moment
 * before reading so the previous code can be taken away.
 */
public class ScanCaptureActivity extends BaseActivity {

    public static final String KEY_IS_CONTINUOUS = "KEY_IS_CONTINUOUS";

    /** Express and product bar codes, and QR codes. */
    public static final Collection<BarcodeFormat> FORMATS = EnumSet.of(
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.ITF, BarcodeFormat.QR_CODE);

    private CaptureActivity.CameraScanner scanner;
    private boolean isContinuous;
    private TextView tv_hint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_capture);
        isContinuous = getIntent().getBooleanExtra(KEY_IS_CONTINUOUS, false);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                if (isContinuous) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        tv_hint = findViewById(R.id.tv_hint);
        if (isContinuous) {
            mTitleBar.setRightText("完成");
            tv_hint.setText("连续扫码中，扫完点击完成结束");
        } else {
            mTitleBar.hiddenRightCtv();
            tv_hint.setText("将条形码/二维码放入框内，即可自动扫描");
        }

        scanner = new CaptureActivity.CameraScanner((SurfaceView) findViewById(R.id.preview_view), FORMATS, new CaptureActivity.CameraScanner.Listener() {
            @Override
            public void onDecoded(String text) {
                handleDecode(text);
            }

            @Override
            public void onCameraUnavailable() {
                tv_hint.setText("无法打开相机，请检查相机权限");
                Toasts.show("无法打开相机");
            }
        });
        if (isContinuous) {
            scanner.setStartDelay(1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanner.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.onPause();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Returns a decoded text to the opener; an empty one is ignored and scanning goes on.
     */
    public void handleDecode(String text) {
        if (StringUtils.isEmpty(text) || text.trim().length() == 0) {
            scanner.restart();
            return;
        }
        Intent data = new Intent();
        data.putExtra("barcode", text.trim());
        if (getIntent().hasExtra("position")) {
            data.putExtra("position", getIntent().getIntExtra("position", 0));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
