/*
 * Turns camera preview frames into scan results in three modes, chosen by a static scan type:
 * tracing and authentic identification use the native DecodeManager, and qr uses a ZXing reader.
 * startScan takes one frame on a pool thread and picks a square window, either around the code
 * area the native helper located or inside the mapped scanning frame. It then passes that window
 * to decodeFrame or decodeCroppedFrame. Accepted texts pass an auth check and an optional location
 * check, then go to DecodeResultDispose or out as a ResultHandler message. The volatile
 * scanEnabled and resultEnabled gates let one result through until resumeScan reopens them, and
 * getInstance returns the shared instance.
 */
package com.priberio.decode.decode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;

import android.support.v4.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixletra.lib.DecodeHelper;
import com.ixletra.lib.DecodeManager;
import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.camera.CameraAgent;
import com.priberio.decode.camera.callback.info.Camera2Info;
import com.priberio.decode.camera.callback.info.CameraInfo;
import com.priberio.decode.camera.callback.info.CameraOneInfo;
import com.priberio.decode.code.model.ScanType;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.decode.handle.DecodeResultDispose;
import com.priberio.decode.decode.image.YUVDealWith;
import com.priberio.decode.decode.info.DecodeResultInfo;
import com.priberio.decode.decode.info.ScreenInfo;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;
import com.priberio.decode.scan.result.ResultHandler;
import com.priberio.decode.scan.result.ScanResult;
import com.priberio.decode.thread.ThreadPool;
import com.priberio.decode.utils.LocationUtil;
import com.priberio.decode.utils.log.SdkLog;
import com.priberio.lib.listener.OnlyCompleteDisposableObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ImageDecode1 {

    private static final String tag = ImageDecode1.class.getSimpleName();
    /**
     * Static, so setScanMode changes the mode that every queued frame task reads; tracing is the
     * default.
     */
    static ScanType scanType = ScanType.tracing;
    /**
     * Checked once at the start of each frame task; it is cleared when a result is accepted, by
     * pauseScan and by release.
     */
    volatile boolean scanEnabled = true;
    /**
     * Lets one result through the synchronized blocks in decodeFrame and decodeCroppedFrame;
     * resumeScan reopens it.
     */
    private volatile boolean resultEnabled = true;
    /**
     * False only in qr mode, where decodeFrame returns at once.
     */
    private volatile boolean decodeEnabled = true;
    /**
     * When true, a decoded text also needs location data before it is accepted.
     */
    private volatile boolean locationRequired = false;
    /**
     * Outside qr mode, chooses between locating the code with the native helper and cropping the
     * mapped scanning frame.
     */
    boolean helperDecodeEnabled = true;
    /**
     * Tracing-mode counters: a hit resets both, and so does the fifth consecutive miss.
     */
    private int hitCount = 0, missCount = 0;
    /**
     * Receives every accepted native result from decodeFrame, and the url reports made by
     * requestNetDecode.
     */
    DecodeResultDispose resultDispose = new DecodeResultDispose();
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ImageDecode1 instance;
    private ResultHandler resultHandler;
    private OnScanListener scanListener;
    private DecodeManager decodeManager;
    private ScanResult scanResult;
    private Collection<BarcodeFormat> formats;
    private Map<DecodeHintType, Object> hints;
    /**
     * A single ZXing reader configured once for QR only; decodeCroppedFrame is synchronized and
     * resets it after each use.
     */
    private MultiFormatReader reader;
    /**
     * Cache for getMappedRect; release clears it.
     */
    private Rect mappedRect;
    CameraAgent cameraAgent;
    Point previewSize;
    Rect scanningFrame;
    /**
     * Live while a 2500 ms timer runs, which throttles the helper's refocus requests.
     */
    Disposable refocusDisposable;
    /**
     * Set by RefocusTimerObserver each time it schedules the next refocus.
     */
    OnlyCompleteDisposableObserver<Long> refocusObserver;
    /**
     * Reused for every accepted native result, so each new result overwrites the previous text,
     * type and timing.
     */
    private DecodeResultInfo resultInfo;


    /**
     * Restricts the ZXing reader to QR codes, tells it to try harder and to read text as UTF-8.
     * LOAD_SCAN_DATA starts false, so authentic-identification results reopen scanning instead of
     * being posted.
     */
    private ImageDecode1() {
        decodeManager = new DecodeManager();
        scanResult = new ScanResult();
        formats = EnumSet.noneOf(BarcodeFormat.class);
        formats.addAll(EnumSet.of(BarcodeFormat.QR_CODE));
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader = new MultiFormatReader();
        reader.setHints(hints);
        Constants.ScanInfo.LOAD_SCAN_DATA = false;
    }

    /**
     * The unsynchronized read is cheap once the instance exists; the second check under the lock
     * stops two threads from both building one.
     */
    public static ImageDecode1 getInstance() {
        if (null == instance) {
            synchronized (ImageDecode1.class) {
                if (null == instance) {
                    instance = new ImageDecode1();
                }
            }
        }
        return instance;
    }

    /**
     * Handles one preview frame per call. The frame work runs on the thread pool, so this method
     * returns before decoding starts. The listener and camera agent are stored here for later
     * result delivery and refocus calls.
     */
    public final void startScan(final boolean useCameraOne, final CameraAgent cameraAgent, final CameraInfo cameraInfo, OnScanListener scanListener, final ScanHelperCallback callback) {
        this.cameraAgent = cameraAgent;
        this.scanListener = scanListener;
        // Only qr mode works offline; the other modes post state 10002 and submit no task. The
        // error carries scan type value 1, not the current mode's value.
        if (ScanType.qr != scanType && !Constants.NetInfo.isHaveNet) {
            postResult("网络没有连接？请检查网络设置.", 10002, 1);
            SdkLog.d(tag, "网络错误");
            return;
        }

        ThreadPool.init();
        ThreadPool.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // A paused or released scanner drops the frame. This check runs only once, so a
                // frame already past it still decodes, and resultEnabled then decides whether its
                // text is accepted.
                if (!scanEnabled) {
                    return;
                }
                if (useCameraOne) {
                    CameraOneInfo cameraOneInfo = cameraInfo.getCameraOneInfo();
                    // Camera-one path. The helper and the row copy below treat these bytes as rows
                    // that are width bytes long.
                    byte[] originalBytes_ = YUVDealWith.copyPrefix(cameraOneInfo.getData(), cameraOneInfo.getWidth(), cameraOneInfo.getHeight());
                    int width_ = cameraOneInfo.getWidth();
                    int height_ = cameraOneInfo.getHeight();
                    try {
                        if (ScanType.qr != scanType) {
                            if (helperDecodeEnabled) {
                                // 1440 when the frame area is at least the area of
                                // CameraAgent.referenceRect, otherwise 720; the same value sets
                                // the side of the decode window.
                                int decodeDataSize = width_ * height_ >= CameraAgent.referenceRect.width() * CameraAgent.referenceRect.height() ? 1440 : 720;
                                int dotNumber = 8;
                                int avoidNumber = 0;
                                // Example: a height of 3000 gives 375, a height of 1920 gives 120,
                                // and any height under 1500 gives 0.
                                if (height_ >= 3000) {
                                    avoidNumber = height_ / 8;
                                } else if (height_ >= 1500) {
                                    avoidNumber = height_ / 16;
                                }
                                long decodeStart_ = System.currentTimeMillis();
                                DecodeHelper.Result decodeHelperResult = DecodeHelper.previewImageAvailable(originalBytes_, width_, height_, -1, -1, decodeDataSize, dotNumber, avoidNumber, false);
                                long decodeEnd_ = System.currentTimeMillis();
                                // A null helper result drops this frame with no callback.
                                if (null == decodeHelperResult) {
                                    return;
                                }
                                // A refocus request that arrives while the 2500 ms timer is live
                                // drops the whole frame, callback and decode included. Otherwise
                                // the code starts a new timer and refocuses, then carries on with
                                // this frame.
                                if (decodeHelperResult.isRefocusRequest()) {
                                    if (null != ImageDecode1.this.refocusDisposable && !ImageDecode1.this.refocusDisposable.isDisposed()) {
                                        return;
                                    }
                                    ImageDecode1.this.refocusDisposable = Observable.timer(2500, TimeUnit.MILLISECONDS)
                                            .subscribe();
                                    ImageDecode1.this.cameraAgent.refocus(-1, -1);
                                }
                                int picScore = decodeHelperResult.getPicScore();
                                // The callbacks run on the Android main thread through
                                // HelperResultNotifier, while decoding continues on this pool
                                // thread.
                                if (null != callback) {
                                    Observable.create(new HelperResultNotifier(ImageDecode1.this, decodeHelperResult, callback, width_, height_, picScore))
                                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                                }


                                // Only a located code area is decoded; a negative status ends the
                                // frame after the callback.
                                if (decodeHelperResult.getStatusValue() >= 0) {
                                    int centerX = decodeHelperResult.getCodeAreaCenterX();
                                    int centerY = decodeHelperResult.getCodeAreaCenterY();
                                    // The class lock keeps window extraction and native decode
                                    // from overlapping across frames. It is reentrant, so the
                                    // nested class lock in decodeFrame does not block.
                                    synchronized (ImageDecode1.class) {
                                        // keep the decode window inside the frame
                                        if (centerX + decodeDataSize / 2 >= width_) {
                                            // Example with width 1920 and size 720: a centerX of
                                            // 1800 becomes 1560, which gives columns 1200 to 1920,
                                            // and a centerX of 100 becomes 360. The frame must be
                                            // at least size on each side.
                                            centerX = width_ - decodeDataSize / 2;
                                        } else if (centerX - decodeDataSize / 2 <= 0) {
                                            centerX = decodeDataSize / 2;
                                        }

                                        if (centerY + decodeDataSize / 2 >= height_) {
                                            centerY = height_ - decodeDataSize / 2;
                                        } else if (centerY - decodeDataSize / 2 <= 0) {
                                            centerY = decodeDataSize / 2;
                                        }

                                        // A square window with sides of decodeDataSize, centred on
                                        // the clamped point.
                                        Rect displayedRect = new Rect(centerX - decodeDataSize / 2, centerY - decodeDataSize / 2, centerX + decodeDataSize / 2, centerY + decodeDataSize / 2);
                                        byte[] displayedBuffer = new byte[decodeDataSize * decodeDataSize];
                                        // Copies the window row by row: start at its top-left
                                        // byte, take width() bytes, then step one full frame row.
                                        // With top 180, left 1200 and width 1920, the first offset
                                        // is 180*1920+1200 = 346800.
                                        int index_ = displayedRect.top * width_ + displayedRect.left;
                                        for (int indexE = 0; indexE < displayedRect.height(); indexE++) {
                                            System.arraycopy(originalBytes_, index_, displayedBuffer,
                                                    indexE * displayedRect.width(), displayedRect.width());
                                            index_ += width_;
                                        }
                                        // Passes the full frame size, from which decodeFrame takes
                                        // the larger dimension, along with the window side.
                                        decodeFrame(displayedBuffer, width_, height_, decodeDataSize, scanType);
                                    }

                                }
                            } else {
                                // Helper disabled: crop the mapped scanning frame, make it square
                                // when needed, then take a centred window of decodeDataSize.
                                int decodeDataSize = width_ * height_ >= CameraAgent.referenceRect.width() * CameraAgent.referenceRect.height() ? 1440 : 720;

                                Rect mappedRect_ = ImageDecode1.this.getMappedRect(width_, height_);
                                byte[] rectBytes_ = YUVDealWith.cropRect(originalBytes_, width_, mappedRect_);

                                Rect displayedRect = YUVDealWith.centerRect(mappedRect_.width(), mappedRect_.height(), decodeDataSize, decodeDataSize);

                                byte[] displayedBuffer_ = null;
                                // For a non-square rect, the later crops treat the squareCrop
                                // output as rows as long as the shorter side.
                                if (mappedRect_.height() != mappedRect_.width()) {
                                    byte[] squareBytes2_ = YUVDealWith.squareCrop(rectBytes_, mappedRect_.width(), mappedRect_.height());
                                    int widthAndheight = Math.min(mappedRect_.width(), mappedRect_.height());
                                    Rect newCenterRect = YUVDealWith.centerRect(widthAndheight, widthAndheight, decodeDataSize, decodeDataSize);
                                    if (mappedRect_.height() > mappedRect_.width()) {
                                        // Crops directly when the square is larger than the
                                        // window; otherwise centerCrop handles the smaller source.
                                        if (mappedRect_.width() > newCenterRect.width()) {
                                            displayedBuffer_ = YUVDealWith.cropRectCopy(squareBytes2_, mappedRect_.width(), newCenterRect);
                                        } else {
                                            displayedBuffer_ = YUVDealWith.centerCrop(squareBytes2_, mappedRect_.width(), mappedRect_.width(), newCenterRect);
                                        }
                                    } else {
                                        if (mappedRect_.height() > newCenterRect.width()) {
                                            displayedBuffer_ = YUVDealWith.cropRectCopy(squareBytes2_, mappedRect_.height(), newCenterRect);
                                        } else {
                                            displayedBuffer_ = YUVDealWith.centerCrop(squareBytes2_, mappedRect_.height(), mappedRect_.height(), newCenterRect);
                                        }
                                    }
                                } else {
                                    if (mappedRect_.width() > displayedRect.width()) {
                                        displayedBuffer_ = YUVDealWith.cropRect(rectBytes_, mappedRect_.width(), displayedRect);
                                    } else {
                                        displayedBuffer_ = YUVDealWith.centerCrop(rectBytes_, mappedRect_.width(), mappedRect_.height(), displayedRect);
                                    }
                                }

                                // scanType is static and is read again here, so a switch to qr
                                // during this task skips the native decode.
                                if (ScanType.qr != scanType) {
                                    decodeFrame(displayedBuffer_, width_, height_, decodeDataSize, scanType);
                                }
                            }
                        } else {
                            // qr mode: crop the mapped scanning frame and rotate it before ZXing
                            // reads it.
                            Rect mappedRect_ = ImageDecode1.this.getMappedRect(width_, height_);
                            byte[] rectBytes_ = YUVDealWith.cropRect(originalBytes_, width_, mappedRect_);
                            // rotate the cropped area 90 degrees clockwise
                            byte[] rotatedBytes = new byte[rectBytes_.length];
                            // The pixel at column i, row j goes to row i, column height-1-j of a
                            // buffer that is height wide. In a 4x2 crop, (i=0, j=0) lands at index
                            // 1 and (i=3, j=1) at index 2*3+0 = 6.
                            for (int j = 0; j < mappedRect_.height(); j++) {
                                for (int i = 0; i < mappedRect_.width(); i++)
                                    rotatedBytes[mappedRect_.height() * i + mappedRect_.height() - j - 1] = rectBytes_[mappedRect_.width() * j + i];
                            }
                            if (ScanType.qr == scanType) {
                                decodeCroppedFrame(rotatedBytes, mappedRect_, ScanType.qr);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is printed and drops only this frame; later startScan
                        // calls still run.
                        e.printStackTrace();
                    }
                } else {
                    // Camera2 path: the same steps as the camera-one path, with bytes taken from
                    // Camera2Info.
                    Camera2Info camera2Info = cameraInfo.getCamera2Info();

                    byte[] data_ = camera2Info.getData();
                    int imageSize_ = camera2Info.getHeight() * camera2Info.getWidth();
                    byte[] originalBytes_ = data_;
                    // When the buffer length differs from width*height, cropRectStrided rebuilds
                    // it from the crop rect, format and rotation; a buffer of exactly that size is
                    // used as it is.
                    if (originalBytes_.length != imageSize_) {
                        originalBytes_ = YUVDealWith.cropRectStrided(camera2Info.getCropRect(), camera2Info.getFormat(), camera2Info.getRotation(), camera2Info.getData());
                    }

                    int width_ = camera2Info.getWidth();
                    int height_ = camera2Info.getHeight();
                    try {
                        if (ScanType.qr != scanType) {
                            if (helperDecodeEnabled) {
                                int decodeDataSize = width_ * height_ >= CameraAgent.referenceRect.width() * CameraAgent.referenceRect.height() ? 1440 : 720;
                                int dotNumber = 8;
                                int avoidNumber = 0;
                                if (height_ >= 3000) {
                                    avoidNumber = height_ / 8;
                                } else if (height_ >= 1500) {
                                    avoidNumber = height_ / 16;
                                }
                                long decodeStart_ = System.currentTimeMillis();
                                DecodeHelper.Result decodeHelperResult = DecodeHelper.previewImageAvailable(originalBytes_, width_, height_, -1, -1, decodeDataSize, dotNumber, avoidNumber, false);
                                long decodeEnd_ = System.currentTimeMillis();
                                if (null == decodeHelperResult) {
                                    return;
                                }
                                if (decodeHelperResult.isRefocusRequest()) {
                                    if (null != ImageDecode1.this.refocusDisposable && !ImageDecode1.this.refocusDisposable.isDisposed()) {
                                        return;
                                    }
                                    ImageDecode1.this.refocusDisposable = Observable.timer(2500, TimeUnit.MILLISECONDS)
                                            .subscribe();
                                    ImageDecode1.this.cameraAgent.refocus(-1, -1);
                                }
                                int picScore = decodeHelperResult.getPicScore();
                                if (null != callback) {
                                    Observable.create(new HelperResultNotifier(ImageDecode1.this, decodeHelperResult, callback, width_, height_, picScore))
                                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                                }


                                if (decodeHelperResult.getStatusValue() >= 0) {
                                    int centerX = decodeHelperResult.getCodeAreaCenterX();
                                    int centerY = decodeHelperResult.getCodeAreaCenterY();
                                    // Same clamp and row copy as in the camera-one path.
                                    synchronized (ImageDecode1.class) {
                                        // keep the decode window inside the frame
                                        if (centerX + decodeDataSize / 2 >= width_) {
                                            centerX = width_ - decodeDataSize / 2;
                                        } else if (centerX - decodeDataSize / 2 <= 0) {
                                            centerX = decodeDataSize / 2;
                                        }

                                        if (centerY + decodeDataSize / 2 >= height_) {
                                            centerY = height_ - decodeDataSize / 2;
                                        } else if (centerY - decodeDataSize / 2 <= 0) {
                                            centerY = decodeDataSize / 2;
                                        }

                                        Rect displayedRect = new Rect(centerX - decodeDataSize / 2, centerY - decodeDataSize / 2, centerX + decodeDataSize / 2, centerY + decodeDataSize / 2);
                                        byte[] displayedBuffer = new byte[decodeDataSize * decodeDataSize];
                                        int index_ = displayedRect.top * width_ + displayedRect.left;
                                        for (int indexE = 0; indexE < displayedRect.height(); indexE++) {
                                            System.arraycopy(originalBytes_, index_, displayedBuffer,
                                                    indexE * displayedRect.width(), displayedRect.width());
                                            index_ += width_;
                                        }
                                        decodeFrame(displayedBuffer, width_, height_, decodeDataSize, scanType);
                                    }

                                }
                            } else {
                                int decodeDataSize = width_ * height_ >= CameraAgent.referenceRect.width() * CameraAgent.referenceRect.height() ? 1440 : 720;

                                Rect mappedRect_ = ImageDecode1.this.getMappedRect(width_, height_);
                                byte[] rectBytes_ = YUVDealWith.cropRect(originalBytes_, width_, mappedRect_);

                                Rect displayedRect = YUVDealWith.centerRect(mappedRect_.width(), mappedRect_.height(), decodeDataSize, decodeDataSize);

                                byte[] displayedBuffer_ = null;
                                if (mappedRect_.height() != mappedRect_.width()) {
                                    byte[] squareBytes2_ = YUVDealWith.squareCrop(rectBytes_, mappedRect_.width(), mappedRect_.height());
                                    int widthAndheight = Math.min(mappedRect_.width(), mappedRect_.height());
                                    Rect newCenterRect = YUVDealWith.centerRect(widthAndheight, widthAndheight, decodeDataSize, decodeDataSize);
                                    if (mappedRect_.height() > mappedRect_.width()) {
                                        if (mappedRect_.width() > newCenterRect.width()) {
                                            displayedBuffer_ = YUVDealWith.cropRectCopy(squareBytes2_, mappedRect_.width(), newCenterRect);
                                        } else {
                                            displayedBuffer_ = YUVDealWith.centerCrop(squareBytes2_, mappedRect_.width(), mappedRect_.width(), newCenterRect);
                                        }
                                    } else {
                                        if (mappedRect_.height() > newCenterRect.width()) {
                                            displayedBuffer_ = YUVDealWith.cropRectCopy(squareBytes2_, mappedRect_.height(), newCenterRect);
                                        } else {
                                            displayedBuffer_ = YUVDealWith.centerCrop(squareBytes2_, mappedRect_.height(), mappedRect_.height(), newCenterRect);
                                        }
                                    }
                                } else {
                                    if (mappedRect_.width() > displayedRect.width()) {
                                        displayedBuffer_ = YUVDealWith.cropRect(rectBytes_, mappedRect_.width(), displayedRect);
                                    } else {
                                        displayedBuffer_ = YUVDealWith.centerCrop(rectBytes_, mappedRect_.width(), mappedRect_.height(), displayedRect);
                                    }
                                }

                                if (ScanType.qr != scanType) {
                                    decodeFrame(displayedBuffer_, width_, height_, decodeDataSize, scanType);
                                }
                            }
                        } else {
                            Rect mappedRect_ = ImageDecode1.this.getMappedRect(width_, height_);
                            byte[] rectBytes_ = YUVDealWith.cropRect(originalBytes_, width_, mappedRect_);
                            // rotate the cropped area 90 degrees clockwise
                            byte[] rotatedBytes = new byte[rectBytes_.length];
                            for (int j = 0; j < mappedRect_.height(); j++) {
                                for (int i = 0; i < mappedRect_.width(); i++)
                                    rotatedBytes[mappedRect_.height() * i + mappedRect_.height() - j - 1] = rectBytes_[mappedRect_.width() * j + i];
                            }
                            if (ScanType.qr == scanType) {
                                decodeCroppedFrame(rotatedBytes, mappedRect_, ScanType.qr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * Runs the native decoder on a size-by-size window. A non-empty result must pass the auth check
     * and, when required, the location check. Failed checks post an error without closing the
     * gates, so scanning continues.
     */
    private void decodeFrame(byte[] imageParam, int width, int height, int size, ScanType type) {
        // qr mode sets decodeEnabled to false, so the native decode is skipped there.
        if (!this.decodeEnabled) return;
        long startTime = System.currentTimeMillis();

        // The native decoder receives the larger frame dimension (1920 for 1920x1080), the window
        // side and the type's value.
        int maxCount = Math.max(width, height);
        String data = this.decodeManager.decode(imageParam, maxCount, size, type.getValue());

        // Reads the static scan type, not the type argument; the counters change only in tracing
        // mode.
        if (ImageDecode1.this.scanType == ScanType.tracing) {
            if (!TextUtils.isEmpty(data)) {
                this.hitCount = 0;
                this.missCount = 0;
            } else if (TextUtils.isEmpty(data)) {
                // The prefix increment means the fifth consecutive miss resets both counters to
                // zero.
                if (++missCount >= 5) {
                    this.missCount = 0;
                    this.hitCount = 0;
                }
            }
        }

        // A null or empty result is a miss and ends here.
        if (TextUtils.isEmpty(data))
            return;
        // The time from before the native decode to this point, stored as the result's timestamp.
        long interval = System.currentTimeMillis() - startTime;
        // An auth failure posts state 10003 with this type's value.
        if (!SDKManager.getInstance().checkAuthStatus()) {
            postResult("授权信息获取失败,请检查网络连接", 10003, type.getValue());
            SdkLog.d(tag, "秘钥未授权");
            return;
        }

        if (this.locationRequired) {
            double latitudeValue = Constants.sScanLocationInfo.getLatitude();
            double longitudeValue = Constants.sScanLocationInfo.getLongitude();
            String latitude = String.valueOf(latitudeValue);
            String longitude = String.valueOf(longitudeValue);
            String address = Constants.sScanLocationInfo.getDetailAddress();
            // Both fine and coarse location permissions must be granted; if either is missing, the
            // check counts as denied.
            boolean fineLoaction = (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(SDKManager.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION));
            boolean coarseLocation = (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(SDKManager.getInstance().getContext(), Manifest.permission.ACCESS_COARSE_LOCATION));
            boolean denied_ = !(fineLoaction && coarseLocation);
            // An empty address, a missing permission or unavailable location posts state 10004.
            if (TextUtils.isEmpty(address) || denied_ || !LocationUtil.isLocationAvailable()) {
                postResult("获取定位信息失败", 10004, type.getValue());
                return;
            }
        }

        // The class lock makes the check-and-clear of resultEnabled atomic across frame tasks, so
        // concurrent hits deliver one result.
        synchronized (ImageDecode1.class) {
            if (this.resultEnabled) {
                this.scanEnabled = false;
                this.resultEnabled = false;
                if (null == resultInfo) {
                    resultInfo = new DecodeResultInfo();
                }
                resultInfo.setResultText(data);
                resultInfo.setScanType(type);
                resultInfo.setTimestamp(interval);

                // Authentic identification posts the text as state 2 only when LOAD_SCAN_DATA is
                // set; otherwise it reopens both gates at once. handleResult still runs in both
                // cases.
                if (type == ScanType.authenticIdentification) {
                    if (Constants.ScanInfo.LOAD_SCAN_DATA) {
                        postResult(data, 2, type.getValue());
                    } else {
                        this.resumeScan();
                    }
                }

                // Every accepted native result, of any type, goes to DecodeResultDispose together
                // with this instance.
                resultDispose.handleResult(this, resultInfo);
            }

            return;
        }
    }

    /**
     * Synchronized on the instance because the one ZXing reader is shared by pool threads. Unlike
     * decodeFrame, both gates close before the auth and location checks, so a failed check also
     * stops scanning until resumeScan.
     */
    private synchronized void decodeCroppedFrame(byte[] croppedBytes, Rect croppedRect, ScanType type) {
        String result_ = null;
        // The luminance source is height wide and width tall, which matches the rotated buffer;
        // the whole buffer is read with no offset and no flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(croppedBytes, croppedRect.height(), croppedRect.width(), 0, 0, croppedRect.height(), croppedRect.width(), false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            result_ = this.reader.decodeWithState(bitmap).getText();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } finally {
            // reset runs on every path so the next frame starts from a fresh reader state.
            this.reader.reset();
        }
        if (result_ != null) {
            synchronized (ImageDecode1.class) {
                if (result_ != null && this.resultEnabled) {
                    this.scanEnabled = false;
                    this.resultEnabled = false;
                    if (!SDKManager.getInstance().checkAuthStatus()) {
                        postResult("授权信息获取失败,请检查网络连接", 10003, type.getValue());
                        SdkLog.d(tag, "秘钥未授权");
                        return;
                    }

                    if (this.locationRequired) {
                        // Only the address is checked here, not permissions or location
                        // availability.
                        if (TextUtils.isEmpty(Constants.sScanLocationInfo.getDetailAddress())) {
                            postResult("获取定位信息失败", 10004, type.getValue());
                            return;
                        }
                    }

                    // Success is posted as state 1 with the ZXing text.
                    postResult(result_, 1, type.getValue());
                }
            }
        }
    }

    /**
     * Passes the url and callback unchanged to DecodeResultDispose.reportTracing, together with
     * this instance.
     */
    public final void requestNetDecode(String url, NetDecodeCallback callback) {
        this.resultDispose.reportTracing(this, url, callback);
    }

    /**
     * Both overloads fill a new ScanResult and send it, so every message carries its own
     * instance.
     */
    private void postResult(String result, int stateSuccess, int scanTypeValue) {
        ScanResult scanResult = new ScanResult();
        scanResult.result = result;
        scanResult.state = stateSuccess;
        scanResult.scanType = scanTypeValue;
        this.sendResult(scanResult);
    }

    /**
     * Public overload that takes the state first; it builds and sends the result the same way as
     * the private one.
     */
    public final void postResult(int state, String result, int scanTypeValue) {
        ScanResult scanResult = new ScanResult();
        scanResult.result = result;
        scanResult.state = state;
        scanResult.scanType = scanTypeValue;
        this.sendResult(scanResult);
    }

    /**
     * Creates the handler on first use with the current listener and afterwards only swaps the
     * listener in, so results reach whoever called startScan last. Each result is sent as message
     * 1000, which release removes.
     */
    private void sendResult(ScanResult scanResult) {
        synchronized (ImageDecode1.class) {
            if (null == resultHandler) {
                this.resultHandler = new ResultHandler(this.scanListener);
            } else {
                this.resultHandler.setOnScanListener(scanListener);
            }
            Message resultMsg = this.resultHandler.obtainMessage(1000, scanResult);
            this.resultHandler.sendMessage(resultMsg);
        }

    }

    /**
     * 0 is tracing, 1 is authentic identification, and 2 is qr with native decode off; any other
     * value falls back to tracing.
     */
    public final synchronized void setScanMode(int model) {
        switch (model) {
            case 0:
                this.decodeEnabled = true;
                scanType = ScanType.tracing;
                break;
            case 1:
                this.decodeEnabled = true;
                scanType = ScanType.authenticIdentification;
                break;
            case 2:
                this.decodeEnabled = false;
                scanType = ScanType.qr;
                break;
            default:
                this.decodeEnabled = true;
                scanType = ScanType.tracing;
                break;
        }
    }

    /**
     * Reopens both gates after a result or pauseScan, so later frames are processed and accepted
     * again.
     */
    public final void resumeScan() {
        this.scanEnabled = true;
        this.resultEnabled = true;
    }

    /**
     * Closes both gates: queued frame tasks return at their first check, and no decoded text is
     * accepted.
     */
    public final void pauseScan() {
        this.scanEnabled = false;
        this.resultEnabled = false;
    }

    /**
     * Drops pending result messages and the listener, and clears the cached mapped rect so
     * getMappedRect computes it again. resultEnabled is left unchanged.
     */
    public final synchronized void release() {
        this.scanEnabled = false;
        if (this.resultHandler != null) {
            this.resultHandler.removeMessages(1000);
            this.resultHandler.clearListener();
            this.resultHandler = null;
        }
        this.scanListener = null;

        this.mappedRect = null;
    }

    public final void setLocationRequired(boolean enabled) {
        this.locationRequired = enabled;
    }

    /**
     * A null screen info is ignored. The cached mapped rect is not cleared here, so new values
     * take effect only after release.
     */
    public final synchronized void setScreenInfo(ScreenInfo screenInfo) {
        if (screenInfo != null) {
            this.previewSize = screenInfo.getPreviewSize();
            this.scanningFrame = screenInfo.getScanningFrameInfo();
        }
    }

    // maps the scanning frame from preview coordinates onto the image, cached after the first call
    private synchronized Rect getMappedRect(int contentWidth, int contentHeight) {
        // Without screen info the whole image is used, and this fallback is not cached.
        if (previewSize == null || scanningFrame == null) {
            return new Rect(0, 0, contentWidth, contentHeight);
        }
        if (this.mappedRect != null) {
            return this.mappedRect;
        }

        int x_max = 0, y_max = 0, x = 0, y = 0;
        // Portrait preview: the axes are swapped so the preview's long side maps onto the image
        // width, with the frame's top giving x and its left giving y.
        if (previewSize.x < previewSize.y) {
            x_max = previewSize.y;
            y_max = previewSize.x;
            x = scanningFrame.top;
            y = scanningFrame.left;
        } else {
            x_max = previewSize.x;
            y_max = previewSize.y;
            x = scanningFrame.left;
            y = scanningFrame.top;
        }

        int width = previewSize.x < previewSize.y ? scanningFrame.height() : scanningFrame.width();
        int height = previewSize.x < previewSize.y ? scanningFrame.width() : scanningFrame.height();


        // Example: preview 1080x1920, frame left 140, top 560, 800x800, image 1280x720. Then x =
        // 560*1280/1920 = 373 and y = 140*720/1080 = 93, and both sides truncate to 533, giving
        // Rect(373, 93, 906, 626).
        x = x * contentWidth / x_max;
        y = y * contentHeight / y_max;
        width = width * contentWidth / x_max;
        height = height * contentHeight / y_max;
        this.mappedRect = new Rect(x, y, x + width, y + height);

        return this.mappedRect;
    }
}
