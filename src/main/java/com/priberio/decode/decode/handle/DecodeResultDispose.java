/*
 * Turns a decoded scan result into a notice for the caller and, where the code calls for it, a
 * report to the server. handleResult picks a branch by scan type, parses the raw text through
 * CrudeCodeDispose, and sorts authentication results by whitelist, anti-fake type, decode state,
 * picture quality and dot spacing. It then routes each result to dispatchDecoded, handleCodeCopy,
 * failDecoding or reportScan. reportScan and reportTracing post a CodeInfo to decode/qcc and, on a
 * normal reply, pass the returned scan parameters to AdditionMessageManage before they notify
 * anyone. Scanning is controlled through the ImageDecode1 from the latest handleResult or
 * reportTracing call, using pauseScan, resumeScan and postResult.
 */
package com.priberio.decode.decode.handle;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.authorization.model.lzymsuyuanjianweiBean;
import com.priberio.decode.code.CrudeCodeDispose;
import com.priberio.decode.code.model.AntiFakeType;
import com.priberio.decode.code.model.Code;
import com.priberio.decode.code.model.CodeDrawingInfo;
import com.priberio.decode.code.model.CodeInfo;
import com.priberio.decode.code.model.CrudeCode;
import com.priberio.decode.code.model.DecodeState;
import com.priberio.decode.code.model.ScanCodeState;
import com.priberio.decode.code.model.ScanType;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.decode.ImageDecode1;
import com.priberio.decode.decode.NetDecodeCallback;
import com.priberio.decode.decode.constant.CodeModel;
import com.priberio.decode.decode.info.DecodeResultInfo;
import com.priberio.decode.scan.addition.AdditionMessageManage;
import com.priberio.decode.scan.model.ScanInfo;
import com.priberio.decode.scanparams.handle.ScanParamResultDispose;
import com.priberio.decode.utils.ConfigManager;
import com.priberio.lib.net.RetrofitManage;
import com.priberio.lib.net.callback.NetCallback;
import com.priberio.lib.net.rxjava.NetObserver;
import com.priberio.lib.utils.SystemUtil;
import com.priberio.lib.utils.bluetooth.BluetoothManager;
import com.priberio.lib.utils.sharedpreferences.SpUtil;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashSet;
import java.util.Set;

public class DecodeResultDispose {
    Disposable disposable;
    private String tag = "DecodeResultDispose";
    /**
     * Set by handleResult and reportTracing. Every later pause, resume and posted result goes to
     * the decoder passed in last, and the helpers below do nothing while it is null.
     */
    private ImageDecode1 imageDecode;
    /**
     * Holds the observer of the most recent report request; each new report overwrites it.
     */
    private NetObserver netObserver;
    /**
     * Raw code strings already handled as copies, kept in insertion order. handleCodeCopy checks
     * this set so that a repeat scan of the same copied code sends no second notice and no second
     * report.
     */
    private Set<String> copiedCodes = new LinkedHashSet<>();
    private int retryCount = 0;
    private int failCount = 0;
    private int scanRound = 0;
    private RetrofitManage retrofitManage = new RetrofitManage();
    ScanParamResultDispose scanParamDispose = new ScanParamResultDispose();
    private final Whitelisting whitelisting = new Whitelisting(this);
    /**
     * 处理结果
     * @param info
     */
    public void handleResult(ImageDecode1 imageDecode, DecodeResultInfo info) {
        String resultText = info.getResultText();
        ScanType scanType = info.getScanType();
        this.imageDecode = imageDecode;
        switch (scanType) {
            case authenticIdentification: {
                String result = info.getResultText();
                // Authentication results shorter than 108 characters are dropped: there is no
                // notice, no report and no change to the scanning state.
                if (result.length() < 108) {
                    return;
                }

                CrudeCode crudeCode = CrudeCodeDispose.getCrudeCode(result);

                //解析二维码的路径
                CodeDrawingInfo info1 = CrudeCodeDispose.getCodeDrawingInfoForMarking(crudeCode.getMarkingString());

                String strAntiFakeType = info1.getAntiFakeType();       //防伪类型
                Code code = info1.getCode();

                // Scan parameters are taken from every authentication result long enough to get
                // here, before the whitelist and state checks decide the outcome.
                scanParamDispose.getScanParams(crudeCode, scanType, this.imageDecode);

                //是否是白名单上的二维码
                if (Whitelisting.isWhitelisted(code)) {
                    // A whitelisted code goes to the Whitelisting handler and scanning is paused;
                    // none of the anti-fake or decode-state checks below run for it.
                    whitelisting.handleCode(crudeCode, info1);
                    stopDecoding();
                    return;
                }

                // With a SCAN anti-fake type the result is a tracing code read in authentication
                // mode. The 10001 notice pauses scanning, and no report is sent.
                if (AntiFakeType.SCAN.value.equals(strAntiFakeType) && !strAntiFakeType.isEmpty()) {
                    notifyResult(10001, "鉴伪模式扫到溯源码", ScanType.authenticIdentification);
                } else {
                    DecodeState decodeState = DecodeState.getDecodeState(info1.getDecodeState());
                    // An unrecognised decode-state value returns at once, without pausing,
                    // resuming or notifying.
                    if (decodeState == null) {
                        return;
                    }
                    switch (decodeState) {
                        // SUCCESS_6 and SUCCESS_0 are both rewritten to SUCCESS_0, so the report's
                        // counterfeit field carries the same value for either.
                        case SUCCESS_6:
                        case SUCCESS_0:
                            info1.setDecodeState(DecodeState.SUCCESS_0.getValue());
                            dispatchDecoded(crudeCode, info1);
                            break;
                        case CODECOPY: // 复制码
                        case TOOBIG: // 过大
                        case MODELERROR_01:
                        case MODELERROR_02:
                            // These states only resume scanning so that another frame can be
                            // tried; the user gets no notice.
                            failDecoding();
                            break;
                        case FAIL:
                            //图像质量判断
                            String picQuality = info1.getCodeDrawingQuality();
                            // A quality string passes when it parses to a number no greater than
                            // PIC_QUALITY. For example, "30" against a limit of 40 passes. A null
                            // or empty string fails, and a non-numeric one throws
                            // NumberFormatException.
                            boolean autherized = picQuality != null && picQuality.length() > 0
                                    && Integer.parseInt(picQuality) <= Constants.ScanInfo.PIC_QUALITY;

                            // An acceptable picture quality overrides FAIL and takes the same
                            // success path as SUCCESS_0.
                            if (autherized) {
                                info1.setDecodeState(DecodeState.SUCCESS_0.getValue());
                                dispatchDecoded(crudeCode, info1);
                                return;
                            }

                            // With poor quality, a dot spacing above MAX_SIZE is handled as a
                            // copied code and anything else resumes scanning. The spacing must be
                            // numeric, or parseInt throws.
                            int dotSpacing = Integer.parseInt(info1.getDotSpacing());
                            if (isOversize(dotSpacing)) {
                                handleCodeCopy(crudeCode, info1);
                            } else {
                                failDecoding();
                            }

                            break;
                        default:
                            failDecoding();
                            break;
                    }
                }
                break;
            }
            case qr:
                //处理二维码
                notifyResult(1, resultText, ScanType.qr);
                break;
            case tracing:
                //处理追溯模式
                CrudeCode crudeCode = CrudeCodeDispose.getCrudeCode(resultText);

                //解析二维码的路径
                CodeDrawingInfo codeDrawingInfo = CrudeCodeDispose.getCodeDrawingInfoForMarking(crudeCode.getMarkingString());
                //追溯模式，清空解码状态
                codeDrawingInfo.setDecodeState("");

                String strAntiFakeType = codeDrawingInfo.getAntiFakeType();       //防伪类型
                // A SCAN or empty anti-fake type is reported as NORMAL. Any other type is reported
                // as SEARECH_DISCERN_ERROR, which a successful reply turns into a 10001 notice
                // carrying the returned URL.
                if (AntiFakeType.SCAN.value.equals(strAntiFakeType) || strAntiFakeType.isEmpty()) {
                    reportScan(crudeCode, codeDrawingInfo, ScanType.tracing, ScanCodeState.NORMAL);
                } else {
                    reportScan(crudeCode, codeDrawingInfo, ScanType.tracing, ScanCodeState.SEARECH_DISCERN_ERROR);
                }
                break;
        }
    }


    /**
     * 分发解码成功二维码
     * @param crudeCode
     * @param codeDrawingInfo
     */
    private void dispatchDecoded(CrudeCode crudeCode, CodeDrawingInfo codeDrawingInfo) {


        // A decode success is still rejected as a copy when its dot spacing exceeds MAX_SIZE. For
        // example, a spacing of 12 with MAX_SIZE at 10 goes to handleCodeCopy.
        int dotSize = Integer.parseInt(codeDrawingInfo.getDotSpacing());
        if (isOversize(dotSize)) {
            handleCodeCopy(crudeCode, codeDrawingInfo);
        } else {
            stopDecoding();
            // When LOAD_SCAN_DATA is off, scanning is resumed right after the pause, so a success
            // produces neither a report nor a notice.
            if (Constants.ScanInfo.LOAD_SCAN_DATA) {
                reportScan(crudeCode, codeDrawingInfo, ScanType.authenticIdentification, ScanCodeState.NORMAL);
            } else {
                failDecoding();
            }
        }
    }

    /**
     * 是否复制码
     * @param dotSize
     * @return
     */
    private static boolean isOversize(int dotSize) {
        // The comparison is strict: a spacing equal to MAX_SIZE still counts as normal size.
        return dotSize > Constants.ScanInfo.MAX_SIZE;
    }

    /**
     *　复制码
     *
     * @param crudeCode
     * @param codeDrawingInfo
     */
    private void handleCodeCopy(CrudeCode crudeCode, CodeDrawingInfo codeDrawingInfo) {
        // The pause happens even for a code already in copiedCodes, so a repeat copy leaves
        // scanning paused with no new notice.
        stopDecoding();
        String crudeCodeStr = crudeCode.getCrudeCode();
        if (!copiedCodes.contains(crudeCodeStr)) {
            copiedCodes.add(crudeCodeStr);
            // The 10007 notice goes out at once. antiFakeType is then set to CODECOPY_ERROR so
            // that the reply to the following report only stores scan parameters and skips a
            // second notice.
            codeDrawingInfo.setDecodeState(DecodeState.CODECOPY.getValue());
            notifyResult(10007, "复制码", ScanType.authenticIdentification);
            codeDrawingInfo.setAntiFakeType(CodeModel.CODECOPY_ERROR.value);
            reportScan(crudeCode, codeDrawingInfo, ScanType.authenticIdentification, ScanCodeState.CODECOPY_ERROR);
        }
    }

    /**
     * 上报扫码数据信息
     *
     * @param crudeCode
     * @param codeDrawingInfo
     */
    public void reportScan(CrudeCode crudeCode, CodeDrawingInfo codeDrawingInfo
            , ScanType scanType, ScanCodeState scanCodeType) {
        // Scanning is paused before the request; nothing in this method or its callback resumes
        // it.
        stopDecoding();
        CodeInfo info = new CodeInfo();
        info.setCode(crudeCode.getEncryptionCode());
        info.setTimestamp("" + System.currentTimeMillis());
        info.setScanType("" + scanType.getValue());
        // Carries the decode-state string: SUCCESS_0 after a success, CODECOPY for a copy, or ""
        // for tracing.
        info.setCounterfeit(codeDrawingInfo.getDecodeState());
        info.setAddr(Constants.sScanLocationInfo.getDetailAddress());

        double lat = Constants.sScanLocationInfo.getLatitude();
        // Zero or out-of-range coordinates are sent as empty strings. For example, a latitude of
        // 95.0 or 0.0 gives "", while 31.2 gives "31.2". The same holds for longitude at ±180.
        info.setLat(lat == 0 || lat < -90 || lat > 90 ? "" : String.valueOf(lat));

        double lon = Constants.sScanLocationInfo.getLongitude();
        info.setLon(lon == 0 || lon < -180 || lon > 180 ? "" : String.valueOf(lon));
        info.setCoordType("" + Constants.sScanLocationInfo.getCoordType());
        info.setCountry("" + Constants.sScanLocationInfo.getCountry());
        info.setProvince("" + Constants.sScanLocationInfo.getProvince());
        info.setCity("" + Constants.sScanLocationInfo.getCity());
        info.setDistrict("" + Constants.sScanLocationInfo.getDistrict());

        info.setImei(Constants.PhoneInfo.imei);
        info.setBrand(Constants.PhoneInfo.brand);
        info.setModel(Constants.PhoneInfo.model);
        info.setOsVersion(Constants.PhoneInfo.osVersion);
        info.setPackgename(Constants.AppInfo.packagename);
        info.setAuthKey(Constants.AppInfo.sunkey);
        info.setSdkVersion(Constants.AppInfo.sdkversion);
        info.setOsType(Constants.PhoneInfo.ostype);
        // A null or empty user name is replaced with "-1" in the shared Constants.AppInfo itself,
        // so every later report also sends "-1".
        if (Constants.AppInfo.userName == null || Constants.AppInfo.userName.length() == 0) {
            Constants.AppInfo.userName = "-1";
        }
        info.setUserid(Constants.AppInfo.userName);
        info.setUserId(Constants.AppInfo.userName);

        // authenticIdentification and tracing both give "0"; any other scan type gives "1".
        info.setCodeType((scanType.getValue() == ScanType.authenticIdentification.getValue()
                || scanType.getValue() == ScanType.tracing.getValue()) == true ? "0" : "1");//码类型：鉴伪或追溯为0，其他为1
        info.setLang(Constants.AppInfo.lang);

        // The base URL is read from the SharedPreferences key scan_service_url and defaults to an
        // empty string.
        String service_url = SpUtil.getString(ConfigManager.getInstance().getContext(), "scan_service_url", "");
        retrofitManage.createService(service_url).postJsonNet("decode/qcc", info)
                .subscribe(netObserver =  new NetObserver(
                        new NetCallback() {
                            @Override
                            public void onResponse(String response) {
                                lzymsuyuanjianweiBean bean = JSON.parseObject(response, lzymsuyuanjianweiBean.class);

                                // Only a reply whose result code equals NORMAL.value updates the
                                // scan parameters; any other reply posts 10009 with the server
                                // message.
                                if (bean.getResultCode().equals(ScanCodeState.NORMAL.value)) {
                                    lzymsuyuanjianweiBean.DataBean.ScanParamBean scanParam = bean.getData().getScanParam();
                                    String cameraType = scanParam.getCameraType();
                                    String maxDotSize = scanParam.getDotSize();
                                    String minDistance = scanParam.getMaxDistance();
                                    String picQuality = scanParam.getPicQuality();
                                    String maxDistance = scanParam.getWarnDistance();

                                    ScanInfo scanInfo = new ScanInfo();
                                    scanInfo.setCameraType(cameraType);
                                    scanInfo.setMaxDotSize(maxDotSize);
                                    scanInfo.setMaxDistance(maxDistance);
                                    scanInfo.setMinDistance(minDistance);
                                    scanInfo.setPicQuality(picQuality);

                                    // The returned parameters are stored before any notice is
                                    // decided, so they take effect even when the notice is
                                    // skipped.
                                    new AdditionMessageManage().setScanInfo(scanInfo);

                                    String antiFakeType = codeDrawingInfo.getAntiFakeType();
                                    // Copy reports stop here because handleCodeCopy already posted
                                    // 10007.
                                    if (CodeModel.CODECOPY_ERROR.value.equals(antiFakeType)) {
                                        return;
                                    }
                                    // Only a result code of "0" maps scanCodeType to a notice.
                                    // NORMAL gives 0 with the URL, the two error states give 10001
                                    // with the URL, FAIL gives -1, and other states post nothing.
                                    if ("0".equals(bean.getResultCode())) {
                                        switch (scanCodeType) {
                                            case NORMAL:
                                                notifyResult(0, bean.getData().getUrl(), scanType);
                                                break;
                                            case DISCERN_SEARECH_ERROR:
                                            case SEARECH_DISCERN_ERROR:
                                                notifyResult(10001, bean.getData().getUrl(), scanType);
                                                break;
                                            case FAIL:
                                                notifyResult(-1, "", scanType);
                                                break;
                                            default:
                                                break;
                                        }
                                    }else {
                                        notifyResult(10009, bean.getMessage(), scanType);
                                    }

                                }else {
                                    notifyResult(10009, bean.getMessage(), scanType);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Keeps the subscription of the latest request in the shared
                                // disposable field.
                                DecodeResultDispose.this.disposable = disposable;
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A request or callback failure posts -1 with a network-error
                                // message, which also pauses scanning.
                                t.printStackTrace();
                                notifyResult(-1, "网络异常", scanType);
                            }
                        }));
    }


    /**
     * 通知结果
     *
     * @param resultCode
     * @param extra
     * @param type
     */
    public void notifyResult(int resultCode, String extra, ScanType type) {
        // Scanning is paused before each result is posted, so a caller receiving a result always
        // finds scanning paused until something calls resumeScan.
        if (imageDecode != null) {
            imageDecode.pauseScan();
            imageDecode.postResult(resultCode, extra, type.getValue());
        }


    }

    /**
     * 失败
     */
    private void failDecoding() {
        if (imageDecode != null) {
            // This is the only place in this class that resumes scanning.
            imageDecode.resumeScan();
        }
    }


    /**
     * 停止解码
     */
    private void stopDecoding() {
        if (imageDecode != null) {
            imageDecode.pauseScan();
        }
    }

    /**
     * Reports an already-decoded tracing string as it is, without CrudeCodeDispose parsing. The
     * outcome goes to decodeCallback instead of postResult, and scanning stays paused afterwards.
     */
    public void reportTracing(ImageDecode1 imageDecode, String result, NetDecodeCallback decodeCallback) {
        this.imageDecode = imageDecode;
        CrudeCode crudeCode = new CrudeCode();

        // The raw result string is sent as the code, and the empty decode state leaves the
        // counterfeit field empty.
        crudeCode.setEncryptionCode(result);
        CodeDrawingInfo codeDrawingInfo = new CodeDrawingInfo();
        codeDrawingInfo.setDecodeState("");

        ScanType scanType = ScanType.tracing;
        stopDecoding();
        CodeInfo info = new CodeInfo();
        info.setCode(crudeCode.getEncryptionCode());
        info.setTimestamp("" + System.currentTimeMillis());
        info.setScanType("" + scanType.getValue());
        info.setCounterfeit(codeDrawingInfo.getDecodeState());
        info.setAddr(Constants.sScanLocationInfo.getDetailAddress());

        double lat = Constants.sScanLocationInfo.getLatitude();
        info.setLat(lat == 0 || lat < -90 || lat > 90 ? "" : String.valueOf(lat));

        double lon = Constants.sScanLocationInfo.getLongitude();
        info.setLon(lon == 0 || lon < -180 || lon > 180 ? "" : String.valueOf(lon));
        info.setCoordType("" + Constants.sScanLocationInfo.getCoordType());
        info.setCountry("" + Constants.sScanLocationInfo.getCountry());
        info.setProvince("" + Constants.sScanLocationInfo.getProvince());
        info.setCity("" + Constants.sScanLocationInfo.getCity());
        info.setDistrict("" + Constants.sScanLocationInfo.getDistrict());


        // Device fields describe the connected Bluetooth scanner, not the phone: its address is
        // sent as imei, or "unknown" when no device is connected.
        BluetoothDevice device = BluetoothManager.getInstance().getConnectedDevice();
        if (device != null) {
            info.setImei(device.getAddress());
        }else {
            info.setImei("unknown");
        }
        info.setBrand("Bluetooth");
        info.setModel("Bluetooth A1+");
        info.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        // The package name and key come from the SDKManager context, not from Constants.AppInfo as
        // in reportScan.
        info.setPackgename(SDKManager.getInstance().getContext().getPackageName());
        info.setAuthKey(SystemUtil.getSDKKey(SDKManager.getInstance().getContext()));
        info.setSdkVersion("4.3.2");
        info.setOsType(Constants.PhoneInfo.ostype);
        if (Constants.AppInfo.userName == null || Constants.AppInfo.userName.length() == 0) {
            Constants.AppInfo.userName = "-1";
        }
        info.setUserid(Constants.AppInfo.userName);
        info.setUserId(Constants.AppInfo.userName);

        // Since scanType is fixed to tracing, this always yields "0".
        info.setCodeType((scanType.getValue() == ScanType.authenticIdentification.getValue()
                || scanType.getValue() == ScanType.tracing.getValue()) == true ? "0" : "1");//码类型：鉴伪或追溯为0，其他为1
        info.setLang(Constants.AppInfo.lang);

        String service_url = SpUtil.getString(ConfigManager.getInstance().getContext(), "scan_service_url", "");
        retrofitManage.createService(service_url).postJsonNet("decode/qcc", info)
                .subscribe(netObserver = new NetObserver(
                        new NetCallback() {
                            @Override
                            public void onResponse(String response) {
                                lzymsuyuanjianweiBean bean = JSON.parseObject(response, lzymsuyuanjianweiBean.class);
                                // On a normal reply the scan parameters are stored. The callback
                                // then gets onDecodeError with the returned URL, unless
                                // antiFakeType is CODECOPY_ERROR, which finishes it instead.
                                if (bean.getResultCode().equals(ScanCodeState.NORMAL.value)) {
                                    lzymsuyuanjianweiBean.DataBean.ScanParamBean scanParam = bean.getData().getScanParam();
                                    String cameraType = scanParam.getCameraType();
                                    String maxDotSize = scanParam.getDotSize();
                                    String minDistance = scanParam.getMaxDistance();
                                    String picQuality = scanParam.getPicQuality();
                                    String maxDistance = scanParam.getWarnDistance();

                                    ScanInfo scanInfo = new ScanInfo();
                                    scanInfo.setCameraType(cameraType);
                                    scanInfo.setMaxDotSize(maxDotSize);
                                    scanInfo.setMaxDistance(maxDistance);
                                    scanInfo.setMinDistance(minDistance);
                                    scanInfo.setPicQuality(picQuality);

                                    new AdditionMessageManage().setScanInfo(scanInfo);

                                    String antiFakeType = codeDrawingInfo.getAntiFakeType();
                                    if (CodeModel.CODECOPY_ERROR.value.equals(antiFakeType)) {
                                        decodeCallback.onDecodeFinished();
                                        return;
                                    }
                                    decodeCallback.onDecodeError(bean.getData().getUrl());
                                    return;
                                }
                                // Any non-normal result code ends with onDecodeFinished and no
                                // URL.
                                decodeCallback.onDecodeFinished();
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                DecodeResultDispose.this.disposable = disposable;
                            }

                            @Override
                            public void onError(Throwable t) {
                                t.printStackTrace();
                                // Request and callback failures also end with onDecodeFinished,
                                // giving callers the same signal as a non-normal reply.
                                decodeCallback.onDecodeFinished();
                            }
                        }));
    }

}
