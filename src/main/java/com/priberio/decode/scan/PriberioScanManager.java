/*
 * Exposes scanning entry points on top of Scan's camera forwarding. It drives the ImageDecode1
 * held by a ScanOpenerationIml for pause, resume, release and mode, and forwards user, app, phone
 * and location details to an AdditionMessageManage. Callers must call init before startScan, which
 * otherwise logs and returns. stopScan cancels any flashlight pause timer, releases the decoder
 * and closes the camera. Listeners given to registerScanListener are kept in fields and handed to
 * the camera when init creates it.
 */
package com.priberio.decode.scan;

import android.app.Activity;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.decode.constant.DecodeConstant;
import com.priberio.decode.decode.info.ScreenInfo;
import com.priberio.decode.scan.addition.AdditionMessageManage;
import com.priberio.decode.scan.addition.AdditionScatteredMessage;
import com.priberio.decode.scan.addition.location.ScanLocationInfo;
import com.priberio.decode.scan.assist.PreviewAssist;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;
import com.priberio.decode.scan.model.AppInfo;
import com.priberio.decode.scan.model.PhoneInfo;
import com.priberio.decode.scan.scaninterface.DecodeOperation;
import com.priberio.decode.utils.CodeParamsUtils;
import com.priberio.lib.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PriberioScanManager extends Scan implements AdditionScatteredMessage, DecodeOperation {
    private String TAG = "PriberioScanManage";
    /**
     * Set only by init, and nothing in this class sets it back to false. startScan refuses to run
     * while it is false.
     */
    private boolean mIsInited = false;
    private OnScanListener mOnScanListener;
    private ScanHelperCallback mScanHelperCallback;
    private ScanOpenerationIml mScanOpenerationIml = new ScanOpenerationIml();
    private AdditionScatteredMessage mAdditionScatteredMessage = new AdditionMessageManage();

    private PreviewAssist mPreviewAssist = new PreviewAssist();

    /**
     * Handle of the 2-second decode pause started when the flashlight turns on. stopScan and
     * switchFlashlight dispose it.
     */
    private Disposable mDecodeDelaySubscribe;

    /**
     * 初始化
     */
    public void init() {
        mIsInited = true;
        // initDevice creates the camera agent on first use and receives the listeners stored so
        // far. Listeners registered later reach it through setOnScanListener instead.
        initDevice(mOnScanListener, mScanHelperCallback);
        CodeParamsUtils.getInstance().init();
    }

    /**
     * 停止解码
     */
    public void stopDecode() {
        if (mScanOpenerationIml != null) {
            mScanOpenerationIml.imageDecode.release();
        }
    }

    /**
     * 重新解码
     */
    public void decodeReset() {
        if (mScanOpenerationIml != null) {
            mScanOpenerationIml.imageDecode.resumeScan();
        }
    }

    /**
     * 暂停解码
     */
    public void decodePause() {
        if (mScanOpenerationIml != null) {
            mScanOpenerationIml.imageDecode.pauseScan();
        }
    }

    public void setScreenInfo(ScreenInfo screenInfo) {
        if (mScanOpenerationIml != null) {
            mScanOpenerationIml.imageDecode.setScreenInfo(screenInfo);
        }
    }

    /**
     * 开启扫码
     */
    public void startScan(Activity context, TextureView textureView) {
        if (!mIsInited) {
            LogUtil.e("scanlib", TAG + " 未被初始化");
            return;
        }
        if (context == null || textureView == null) {
            LogUtil.e("scanlib", "textureView或activity为null");
            return;
        }
        // The decoder is resumed before the camera opens, so a scan paused by a flashlight timer
        // or an earlier pause starts decoding again.
        decodeReset();
        openDevice(context, textureView);
    }

    /**
     * 停止扫码
     */
    public void stopScan() {
        // Unlike startScan, a missing init is only logged here, and the stop still runs.
        if (!mIsInited) {
            Log.e("scanlib", TAG + " 未被初始化");
        }
        // Cancelling the pending timer first keeps its completion from resuming decoding after the
        // decoder is released.
        if (mDecodeDelaySubscribe != null && !mDecodeDelaySubscribe.isDisposed()) {
            mDecodeDelaySubscribe.dispose();
            mDecodeDelaySubscribe = null;
        }
        stopDecode();
        closeDevice();
    }

    /**
     * 注册结果监听
     *
     * @param onScanListener       {@link OnScanListener}
     * @param scanHelperCallback   {@link ScanHelperCallback}
     */
    public void registerScanListener(OnScanListener onScanListener, ScanHelperCallback scanHelperCallback) {
        mOnScanListener = onScanListener;
        mScanHelperCallback = scanHelperCallback;
        // Before init no camera agent exists, so this forwarding does nothing. The stored fields
        // are then what init passes on.
        setOnScanListener(onScanListener, scanHelperCallback);
    }

    public void releaseScanListener() {
        // Clears only the stored fields. Listeners already handed to the camera agent stay
        // registered there.
        mOnScanListener = null;
        mScanHelperCallback = null;
    }

    /**
     * 开关灯 - 延迟解码
     */
    @Override
    public boolean switchFlashlight(boolean status) {
        // 解码暂停2秒钟
        if (status) {
            // Turning the flash on pauses decoding as soon as the timer is subscribed, then
            // resumes it on the main thread after 2 seconds. Any previous timer is disposed first,
            // so repeated switches restart the 2-second window.
            if (mDecodeDelaySubscribe != null) {
                mDecodeDelaySubscribe.dispose();
            }
            mDecodeDelaySubscribe = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            decodePause();
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            decodeReset();
                        }
                    }).subscribe();
        } else {
            // Turning the flash off while the pause is still pending resumes decoding at once and
            // cancels the timer. Otherwise the decoder is left as it is.
            boolean disposed = mDecodeDelaySubscribe == null || mDecodeDelaySubscribe.isDisposed();
            if (!disposed) {
                decodeReset();
                if (mDecodeDelaySubscribe != null) {
                    mDecodeDelaySubscribe.dispose();
                }
            }
        }
        // The returned state comes from the camera agent through Scan, not from the timer logic
        // above.
        return super.switchFlashlight(status);
    }

    /**
     * @param scanMode 解码模式
     * @return scanMode
     */
    @Override
    public int setScanMode(int scanMode) {
        if (mScanOpenerationIml == null) {
            return scanMode;
        }

        // Modes 1 and 2 are written to the global DecodeConstant.decodeMode and passed to the
        // decoder. 0 and any other value apply mode 0, yet the argument is returned unchanged, so
        // 5 sets mode 0 and returns 5.
        switch (scanMode) {
            case 0:
                mScanOpenerationIml.applyDefaultDecodeMode();
                break;
            case 1:
                DecodeConstant.decodeMode = 1;
                mScanOpenerationIml.imageDecode.setScanMode(DecodeConstant.decodeMode);
                break;
            case 2:
                DecodeConstant.decodeMode = 2;
                mScanOpenerationIml.imageDecode.setScanMode(DecodeConstant.decodeMode);
                break;
            default:
                mScanOpenerationIml.applyDefaultDecodeMode();
                break;
        }
        return scanMode;
    }

    public void setNewScanFunctionEnable(boolean enable) {
    }

    /**
     * 标识 定位强制开启
     */
    public void setLocationInfoForced(boolean isforced) {
        mScanOpenerationIml.imageDecode.setLocationRequired(isforced);
    }

    /**
     * 设置位置信息
     */
    @Override
    public void setLocationDetails(ScanLocationInfo location) {
        if (mAdditionScatteredMessage != null) {
            mAdditionScatteredMessage.setLocationDetails(location);
        }
    }

    /**
     * 设置用户名
     *
     * @param userName 用户名
     */
    @Override
    public void setUserName(String userName) {
        // Without the message manager, the name is written to the global
        // Constants.AppInfo.userName instead.
        if (mAdditionScatteredMessage != null) {
            mAdditionScatteredMessage.setUserName(userName);
        } else {
            Constants.AppInfo.userName = userName;
        }

    }

    @Override
    public void setAppInfo(AppInfo appInfo) {
        mAdditionScatteredMessage.setAppInfo(appInfo);
    }

    @Override
    public void setPhoneInfo(PhoneInfo phoneInfo) {
        mAdditionScatteredMessage.setPhoneInfo(phoneInfo);
    }

    /**
     * 设置布局辅助器
     *
     * @param faceLayout   包含预览和其他控件布局的 View
     * @param previewLayut 预览布局 View
     */
    public void setPreviewAssist(View faceLayout, TextureView previewLayut) {
        if (mPreviewAssist == null) {
            return;
        }
        // Screen geometry is derived from the two views and pushed to the decoder through
        // setScreenInfo.
        ScreenInfo screenInfo = PreviewAssist.createScreenInfo(faceLayout, previewLayut);
        setScreenInfo(screenInfo);
    }

    public boolean isAuthorization() {
        return SDKManager.getInstance().checkAuthStatus();
    }

}
