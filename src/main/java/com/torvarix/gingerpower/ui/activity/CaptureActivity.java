package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.QueryResultModel;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The scan screen of the home tab and of the store's anti-fake tile. A decoded QR code goes to
 * {@link #handleDecode(String)}, which opens what the text names:
 * <ul>
 * <li>a web link: WebViewActivity;</li>
 * <li>a group chat id known to the IM: AddGroupActivity with "code" (it closes this screen through
 * {@link #getInstance()} once the user has joined);</li>
 * <li>anything else is a product's anti-fake code: antifake/queryResult, and the product found is shown
 * by CheckResultActivity2.</li>
 * </ul>
 * The camera only feeds frames to {@link #decode(byte[], int, int, Collection)};
 * {@link #decode(Bitmap)} decodes a picture the same way.
 */
public class CaptureActivity extends BaseActivity {

    /** The formats this screen reads. */
    public static final Collection<BarcodeFormat> QR_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    private static CaptureActivity instance;

    private CameraScanner scanner;
    private TextView tv_hint;
    /** True from a decoded text until it has been dealt with, so no second frame is decoded. */
    private boolean handling;

    /**
     * The scan screen open now, or null.
     */
    public static CaptureActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        instance = this;

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_hint = findViewById(R.id.tv_hint);
        tv_hint.setText("将二维码放入框内，即可自动扫描");

        scanner = new CameraScanner((SurfaceView) findViewById(R.id.preview_view), QR_FORMATS, new CameraScanner.Listener() {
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        handling = false;
        scanner.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.onPause();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        scanner.onPause();
        super.onDestroy();
    }

    /**
     * Opens what a decoded text names (see the class comment). An empty text, an unknown code or a
     * failed query leaves the screen scanning again.
     */
    public void handleDecode(final String text) {
        if (handling) {
            return;
        }
        L.e("scan", "" + text);
        if (StringUtils.isEmpty(text) || text.trim().length() == 0) {
            Toasts.show("未识别到二维码");
            scanner.restart();
            return;
        }
        handling = true;
        final String code = text.trim();
        if (code.startsWith("http://") || code.startsWith("https://")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", code);
            startActivity(intent);
            finish();
            return;
        }
        NimUIKit.getTeamProvider().fetchTeamById(code, new SimpleCallback<Team>() {
            @Override
            public void onResult(boolean success, Team result, int resultCode) {
                if (isFinishing()) {
                    return;
                }
                if (success && result != null) {
                    // This screen stays below the join screen, which finishes it after joining.
                    Intent intent = new Intent(CaptureActivity.this, AddGroupActivity.class);
                    intent.putExtra("code", code);
                    startActivity(intent);
                } else {
                    queryAntifake(code);
                }
            }
        });
    }

    /**
     * Looks the code up as a product's anti-fake code; the product found is handed to
     * CheckResultActivity2 in the "QueryResultModel" extra.
     */
    private void queryAntifake(String code) {
        OkHttpUtils.post("antifake/queryResult")
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", "" + s);
                        if (isFinishing()) {
                            return;
                        }
                        if (StringUtils.isEmpty(s)) {
                            scanAgain(null);
                            return;
                        }
                        TResultWrapper<QueryResultModel> result;
                        try {
                            result = JSON.parseObject(s, new TypeReference<TResultWrapper<QueryResultModel>>() {
                            });
                        } catch (RuntimeException e) {
                            scanAgain(null);
                            return;
                        }
                        if (result != null && result.getStatus() == 1 && result.getData() != null) {
                            Intent intent = new Intent(CaptureActivity.this, CheckResultActivity2.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("QueryResultModel", result.getData());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            scanAgain(result == null ? null : result.getMsg());
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (!isFinishing()) {
                            scanAgain("网络错误，请重试");
                        }
                    }
                });
    }

    private void scanAgain(String msg) {
        Toasts.show(StringUtils.isEmpty(msg) ? "无法识别该二维码" : msg);
        handling = false;
        scanner.restart();
    }

    /**
     * Decodes a QR code in a picture; null when none is found.
     */
    public static String decode(Bitmap bitmap) {
        return decode(bitmap, QR_FORMATS);
    }

    /**
     * Decodes a code of the given formats in a picture; null when none is found.
     */
    public static String decode(Bitmap bitmap, Collection<BarcodeFormat> formats) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), formats);
    }

    /**
     * Decodes a camera frame (NV21 or any format whose first width * height bytes are the
     * luminance). The frame is tried as it is and turned a quarter, since a portrait screen shows
     * the sensor's landscape frame turned and one-dimensional barcodes read only along their bars.
     */
    public static String decode(byte[] yuv, int width, int height, Collection<BarcodeFormat> formats) {
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height) {
            return null;
        }
        String text = decode(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false), formats);
        if (text == null) {
            byte[] rotated = rotate(yuv, width, height);
            text = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false), formats);
        }
        return text;
    }

    private static String decode(LuminanceSource source, Collection<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The luminance plane turned a quarter clockwise: width and height swap. */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return rotated;
    }

    /**
     * Shows the back camera in a SurfaceView and decodes its frames one at a time on a worker
     * thread until a code is found; the listener hears on the main thread. Without a camera (none,
     * no permission, or a host that gives no frames) it reports once and the screen stays usable.
     */
    public static class CameraScanner implements SurfaceHolder.Callback, Camera.PreviewCallback {

        public interface Listener {
            void onDecoded(String text);

            void onCameraUnavailable();
        }

        private final SurfaceView surfaceView;
        private final Collection<BarcodeFormat> formats;
        private final Listener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Runnable frameRequest = new Runnable() {
            @Override
            public void run() {
                requestFrame();
            }
        };
        private ExecutorService worker;
        private Camera camera;
        private int frameWidth;
        private int frameHeight;
        private boolean surfaceReady;
        private boolean resumed;
        private boolean scanning;
        private boolean decoding;
        private long startDelay;

        public CameraScanner(SurfaceView surfaceView, Collection<BarcodeFormat> formats, Listener listener) {
            this.surfaceView = surfaceView;
            this.formats = formats;
            this.listener = listener;
            surfaceView.getHolder().addCallback(this);
        }

        /** How long after the camera opens the first frame is read, in milliseconds. */
        public void setStartDelay(long startDelay) {
            this.startDelay = startDelay;
        }

        public void onResume() {
            resumed = true;
            if (surfaceReady) {
                openCamera();
            }
        }

        public void onPause() {
            resumed = false;
            closeCamera();
        }

        /** Goes on reading frames after a text that was not used. */
        public void restart() {
            if (camera == null) {
                return;
            }
            scanning = true;
            requestFrame();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            if (resumed) {
                openCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
            closeCamera();
        }

        private void openCamera() {
            if (camera != null) {
                return;
            }
            try {
                camera = Camera.open();
                if (camera == null) {
                    throw new RuntimeException("no back camera");
                }
                camera.setDisplayOrientation(90);
                Camera.Parameters parameters = camera.getParameters();
                try {
                    List<String> focusModes = parameters.getSupportedFocusModes();
                    if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        camera.setParameters(parameters);
                    }
                } catch (RuntimeException e) {
                    // A camera that refuses the focus mode still scans with its own.
                    e.printStackTrace();
                }
                Camera.Size size = camera.getParameters().getPreviewSize();
                frameWidth = size.width;
                frameHeight = size.height;
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                closeCamera();
                listener.onCameraUnavailable();
                return;
            }
            worker = Executors.newSingleThreadExecutor();
            scanning = true;
            mainHandler.postDelayed(frameRequest, startDelay);
        }

        private void requestFrame() {
            if (camera != null && scanning && !decoding) {
                camera.setOneShotPreviewCallback(this);
            }
        }

        @Override
        public void onPreviewFrame(final byte[] data, Camera cam) {
            if (!scanning || worker == null || data == null) {
                return;
            }
            decoding = true;
            final int width = frameWidth;
            final int height = frameHeight;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    final String text = decode(data, width, height, formats);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            decoding = false;
                            if (!scanning || camera == null) {
                                return;
                            }
                            if (text != null) {
                                scanning = false;
                                listener.onDecoded(text);
                            } else {
                                requestFrame();
                            }
                        }
                    });
                }
            });
        }

        private void closeCamera() {
            mainHandler.removeCallbacks(frameRequest);
            scanning = false;
            decoding = false;
            if (camera != null) {
                try {
                    camera.setOneShotPreviewCallback(null);
                    camera.stopPreview();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                camera.release();
                camera = null;
            }
            if (worker != null) {
                worker.shutdownNow();
                worker = null;
            }
        }
    }
}
