/*
 * Singleton that turns camera frames into scan results: a submitted task grabs one frame, crops it
 * to the on-screen scanning frame, and decodes it. In DECODE_MODE_QR the crop is rotated and read
 * with ZXing, and the raw text is posted. Any other mode resizes the crop, decodes it with the
 * native DecodeManager, parses the text into a Product, uploads it and posts the server's answer.
 * canScan and canReport close scanning after the first reported code until resetDecode reopens it.
 * setScreenInfo must precede the first frame for cropping to apply, and stopDecode drops the
 * handler and the cached crop.
 */
package com.priberio.decode.decode;

import android.graphics.Point;
import android.graphics.Rect;

import com.alibaba.fastjson.JSON;
import com.decoder.config.CodeTypeConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixletra.lib.DecodeManager;
import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.camera.callback.frame.CameraFrame;
import com.priberio.decode.camera.callback.frame.CameraFrameProvider;
import com.priberio.decode.camera.callback.frame.CameraPreviewFrame;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.configuration.SDKConfig;
import com.priberio.decode.decode.constant.CodeModel;
import com.priberio.decode.decode.constant.DecodeConstant;
import com.priberio.decode.decode.image.ImageCropper;
import com.priberio.decode.decode.info.ScreenInfo;
import com.priberio.decode.network.AsyncRequests;
import com.priberio.decode.network.pojo.CallbackData;
import com.priberio.decode.network.pojo.Product;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.result.ScanResult;
import com.priberio.decode.scan.result.ScanResultHandler;
import com.priberio.decode.thread.TaskExecutor;
import com.priberio.decode.utils.log.Log2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 解码服务类
 */
public class ScanDecoder {

    //log日志
    private static final String logTag = "a";
    /**
     * 单例
     */
    private static volatile ScanDecoder instance = null;

    //=========data===============================================//

    //scanning frame
    Rect scanningFrame;
    // camera preview widthXheight
    Point previewSize;
    //crop rect
    Rect cropRect;
    //当前解码模式 2 为 zxing
    private static int decodeMode = DecodeConstant.DECODE_MODE_TRACE;

    //解码结果
    private ScanResult scanResult;
    //底层解码实例
    private DecodeManager decodeManager;
    //结果回调
    private ScanResultHandler resultHandler;
    //activity callback
    private OnScanListener listener;
    //格式及识别专业
    private CodeTypeConfig codeTypeConfig;
    //防重复扫描
    private volatile boolean canScan = true;
    //防重复回调
    private volatile boolean canReport = true;
    //允许解码
    private volatile boolean decodeEnabled = true;
    //===========zxing component==============================================//
    private Map<DecodeHintType, Object> decodeHints;
    private MultiFormatReader reader;

    //==========construction==============================================//

    private ScanDecoder() {
        // Builds the native decoder, the shared ScanResult, the code-type config and the ZXing
        // reader once, inside the singleton.
        initialize();
    }

    /**
     * Double-checked locking; the volatile instance field keeps a second thread from seeing a
     * half-built object.
     */
    public static ScanDecoder getInstance() {
        if (instance == null) {
            synchronized (ScanDecoder.class) {
                if (instance == null) {
                    instance = new ScanDecoder();
                }
            }
        }
        return instance;
    }

    private void initialize() {
        decodeManager = new DecodeManager();
        scanResult = new ScanResult();
        codeTypeConfig = new CodeTypeConfig();
        // Registers code types 2 and 1 with the native config object.
        codeTypeConfig.addCodeType(2);
        codeTypeConfig.addCodeType(1);

        Collection<BarcodeFormat> barcodeFormats = new ArrayList<BarcodeFormat>();

        // The hint map is kept as a field and is what reader.decodeWithState uses in decodeZxing.
        decodeHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormats);

        reader = new MultiFormatReader();
        reader.setHints(decodeHints);


    }

    //============external call======================================================//

    /**
     * 开始解码
     *
     * @param useFrame 解码方式
     */
    public void startScan(final boolean useFrame, final CameraFrameProvider frameProvider, final OnScanListener listener) {
        // The listener is stored before the checks so that the error posts below already reach it
        // through sendResult.
        this.listener = listener;
        // With no network, NO_NETWORK_EXCEPTION is posted and no task is submitted.
        if (!SDKConfig.isNetConnected) {
            postResult("网络错误", OnScanListener.NO_NETWORK_EXCEPTION, 0);
            Log2.e(logTag, "网络错误");
            return;
        }
        if (!SDKManager.sdkChecked) {
            // An unchecked SDK key posts state 10003 and also stops before any frame is read.
            postResult("秘钥未授权", 10003, 0);
            Log2.e(logTag, "秘钥未授权");
            return;
        }
        //自定义并发线程池
        Runnable task = new Runnable() {
            // Each startScan call decodes exactly one frame; continuous scanning needs repeated
            // calls.
            public void run() {
                // canScan is false after a code was reported or after stopDecode, so the frame is
                // skipped until resetDecode.
                if (!canScan) {
                    return;
                }
                // useFrame picks the raw CameraFrame path (trimmed by truncateBytes) or the
                // preview-frame path (stride-aware extraction).
                if (useFrame) {
                    CameraFrame frame = frameProvider.getFrame();
                    //获取真实大小数据
                    byte[] data = toFrameBytes(frame);
                    //解码
                    if (DecodeConstant.DECODE_MODE_QR != decodeMode) {
                        decodeFrame(data, frame.getWidth(), frame.getHeight(), decodeMode);
                    } else {
                        decodeRotated(data, frame.getWidth(), frame.getHeight(), DecodeConstant.DECODE_MODE_QR);
                    }
                } else {
                    CameraPreviewFrame frame = frameProvider.getPreviewFrame();
                    byte[] data = toPreviewBytes(frame);
                    if (DecodeConstant.DECODE_MODE_QR != decodeMode) {
                        decodeFrame(data, frame.getWidth(), frame.getHeight(), decodeMode);
                    } else {
                        decodeRotated(data, frame.getWidth(), frame.getHeight(), DecodeConstant.DECODE_MODE_QR);
                    }
                }
            }
        };
        // Runs on the shared executor, so several tasks may decode at once; the ScanDecoder.class
        // locks below serialise reporting.
        TaskExecutor.getInstance().getExecutor().submit(task);
    }


    //==================internal call======================================================
    private byte[] toPreviewBytes(CameraPreviewFrame frame) {
        // A buffer of exactly width*height bytes is used as it is. For example, 640x480 expects
        // 307200 bytes, and any other length is re-extracted with the row and pixel strides.
        int dataSize = frame.getHeight() * frame.getWidth();
        byte[] data = frame.getData();
        if (data.length != dataSize) {
            data = ImageCropper.extractRect(frame.getCropRect(), frame.getRowStride(), frame.getPixelStride(), frame.getData());
        }
        return data;
    }

    private byte[] toFrameBytes(CameraFrame frame) {
        return ImageCropper.truncateBytes(frame.getData(), frame.getWidth(), frame.getHeight());
    }

    /**
     * pFrameData  UnPadding data
     */
    private void decodeFrame(byte[] pFrameData, int pWidth, int pHeight, int pDecodeMode) {
        //crop data
        Rect cropRect = getCropRect(pWidth, pHeight);
        // Cuts the scanning-frame region out of the full frame; getCropRect may return the whole
        // frame if no screen info was set.
        byte[] data = ImageCropper.cropRect(pFrameData, pWidth, pHeight, cropRect);
        //resize data to 720
        Rect rect = ImageCropper.centerRect(cropRect.width(), cropRect.height(),
                720, 720);
        // A non-square crop is first squared; the side passed on is then the crop's shorter edge.
        if(cropRect.width()!=cropRect.height()) {
            data = ImageCropper.cropSquare(data, cropRect.width(), cropRect.height());
            if(cropRect.height()>cropRect.width()){
                // A side larger than the 720 box is cut with the stride-aware crop, and a smaller
                // one goes through cropCenter.
                if(cropRect.width()>rect.width()){
                    data = ImageCropper.cropRectRowStride(data,cropRect.width(),rect);
                }else{
                    data = ImageCropper.cropCenter(data, cropRect.width(),cropRect.width(),rect);
                }
            }else {
                if(cropRect.height()>rect.width()){
                    data = ImageCropper.cropRectRowStride(data,cropRect.height(),rect);
                }else{
                    data = ImageCropper.cropCenter(data, cropRect.height(),cropRect.height(),rect);
                }
            }
        }else {
            // A square crop skips cropSquare and picks cropRect or cropCenter by the same
            // comparison against 720.
            if(cropRect.width()>rect.width()){
                data = ImageCropper.cropRect(data, cropRect.width(), cropRect.height(), rect);
            } else {
                data = ImageCropper.cropCenter(data, cropRect.width(), cropRect.height(), rect);
            }
        }
        //decode data
        int longEdge = (pWidth>pHeight)?pWidth:pHeight;
        // decodeMode is static and may change between the caller's check and here. DECODE_MODE_QR
        // also disables decodeBuffer through decodeEnabled.
        if (DecodeConstant.DECODE_MODE_QR != decodeMode) {
            decodeBuffer(data, longEdge, pDecodeMode);
        }
    }

    /**
     * pFrameData  UnPadding data
     */
    private void decodeRotated(byte[] pFrameData, int pWidth, int pHeight, int pDecodeMode) {
        //crop data
        Rect cropRect = getCropRect(pWidth, pHeight);
        // The rotation below works on the crop size, so data must be exactly cropRect.width() x
        // cropRect.height() bytes.
        byte[] data = ImageCropper.cropRect(pFrameData, pWidth, pHeight, cropRect);

        //de-rotate data
        byte[] rotatedData = new byte[data.length];
        // Rotates 90 degrees clockwise, so source (x, y) lands at row x, column height-1-y. For
        // example, with a 3x2 crop, (0,0) goes to index 1 and (2,1) to index 4.
        for (int y = 0; y < cropRect.height(); y++) {
            for (int x = 0; x < cropRect.width(); x++)
                rotatedData[x * cropRect.height() + cropRect.height() - y - 1] = data[x + y * cropRect.width()];
        }

        // Only QR mode continues to ZXing; a mode change after the caller's check drops this
        // frame.
        if (DecodeConstant.DECODE_MODE_QR == decodeMode) {
            decodeZxing(rotatedData, cropRect, pDecodeMode);
        }
    }

    /**
     * @param pData   crop UnPadding data
     * @param pLongEdge 图像长边长度
     */
    private void decodeBuffer(byte[] pData, int pLongEdge, int pDecodeMode) {
        // setDecodeMode clears decodeEnabled only for DECODE_MODE_QR, so the native decoder never
        // runs in that mode.
        if (!decodeEnabled) {
            return;
        }
        Log2.v(logTag, "data length:" + pData.length + " pHeight:" + pLongEdge);
        // A null result means no code was found in this frame, and nothing further happens.
        String qrcode = decodeManager.decode(pData, pLongEdge, pDecodeMode);
        Log2.v(logTag, "decode:" + qrcode);
        if (qrcode != null) {
            // The class lock lets one concurrent task win. Its flags are cleared before parsing,
            // so every later frame is skipped until a parseResult path calls resetDecode.
            synchronized (ScanDecoder.class) {
                if (qrcode != null && canReport) {
                    canScan = false;
                    canReport = false;
                    Log2.d(logTag, "qrcode ok ok ok ok ok:" + qrcode);
                    parseResult(qrcode, pDecodeMode);
                }
            }
        }
    }

    /**
     * @param pData   crop UnPadding data
     * @param pRect crop rect
     */
    private synchronized void decodeZxing(byte[] pData, Rect pRect, int pDecodeMode) {
        // Width and height come from pRect swapped (height first), because decodeRotated turned
        // the buffer 90°.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(pData, pRect.height(), pRect.width(), 0, 0,
                pRect.height(), pRect.width(), false);
        // HybridBinarizer thresholds the luminance plane into the black/white matrix that the
        // readers scan.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        try {
            // decodeWithState reuses the hints set once in initialize instead of passing them per
            // call.
            Result rawResult = reader.decodeWithState(binaryBitmap);
            String qrcode = rawResult.getText();
            Log2.e(logTag, "qrcode:" + qrcode);
            if (qrcode != null) {
                synchronized (ScanDecoder.class) {
                    if (qrcode != null && canReport) {
                        // Same one-report guard as decodeBuffer, but the ZXing text is posted as
                        // is, with no parsing or upload. Scanning stays closed until resetDecode.
                        canScan = false;
                        canReport = false;
                        postResult(qrcode, OnScanListener.QRCODE_SUCCESS, pDecodeMode);
                    }
                }
            }
        } catch (NotFoundException e) {
            // NotFoundException is the normal no-code case for a frame; scanning flags are left
            // untouched.
            e.printStackTrace();
        } finally {
            // reset in finally clears the reader's state after both success and failure.
            reader.reset();
        }
    }

    /**
     * 解析结果
     *
     * @param pQrCode 二维码内容
     */
    private void parseResult(String pQrCode, int pDecodeMode) {
        // Every exit either uploads codeInfo, posts an error, or calls resetDecode; an upload
        // alone does not reopen scanning.
        Product codeInfo = new Product();
        String[] qrcodeSources = pQrCode.split("\\.");
        // split drops trailing empty strings, so an all-dot input such as "..." gives an empty
        // array and is rejected.
        if (qrcodeSources == null || qrcodeSources.length <= 0) {
            resetDecode();
            return;
        }
        // Text before the first '-' becomes id, and the segment after it must parse as an integer
        // scanMode. For example, "AB-1-..." gives id "AB" and scanMode 1, while "AB-x" is
        // rejected.
        String[] splitID = pQrCode.split("-");
        if (splitID != null) {
            if (splitID.length > 0) codeInfo.id = splitID[0];
            if (splitID.length > 1) {
                if (!isInteger(splitID[1])) {
                    resetDecode();
                    return;
                }
                codeInfo.scanMode = Integer.parseInt(splitID[1]);
            }
        }
        // The first 108 characters are skipped, and only the rest is split into dot fields.
        if (pQrCode.length() < 108) {
            resetDecode();
            return;
        }
        //详细内容 qrCode
        String rawQrcode = pQrCode.substring(108);
        String[] rawSources = rawQrcode.split("\\.");
        if (rawSources.length < 3) {
            resetDecode();
            return;
        }
        // Field 1 is the code type and field 2 is the check result; field 0 is not read.
        String codeTypeStr = rawSources[1];
        String checkResult = rawSources[2];
        // Equals the start of field 3 when field 0 is empty. For example, ".12.0.345.6789.v.c"
        // gives 2+1+1+1+1 = 6 and spacing "345".
        int spacingStart = codeTypeStr.length() + 1 + checkResult.length() + 1 + 1;
        if (rawQrcode.length() < spacingStart + 3) {
            resetDecode();
            return;
        }
        String spacingStr = rawQrcode.substring(spacingStart, spacingStart + 3);// spacingStr 需要截取三位
        // Uses the first occurrence of the three spacing characters. In the example, 6+3+1 = 10
        // gives threshold "6789".
        int begin = rawQrcode.indexOf(spacingStr) + spacingStr.length() + 1;

        if (begin < 0 || rawQrcode.length() < begin + 4) {
            resetDecode();
            return;
        }
        String thresholdStr = rawQrcode.substring(begin, begin + 4);

        // Cuts a value at its first dot. For example, spacing "34." becomes "34", and threshold
        // "67.8" becomes "67".
        if (spacingStr.indexOf(".") != -1) {
            spacingStr = spacingStr.split("\\.")[0];
        }

        if (thresholdStr.indexOf(".") != -1) {
            thresholdStr = thresholdStr.split("\\.")[0];
        }

        // vid and cid are the third- and second-to-last fields, and the last field is not used. In
        // the example, vid is "6789" and cid is "v".
        String cid = rawSources[rawSources.length - 2];
        String vid = rawSources[rawSources.length - 3];

        Log2.e(logTag, "result:" + pQrCode);
        Log2.e(logTag, "---scanMode:" + codeInfo.scanMode + "-----codeTypeStr:" + codeTypeStr + "---spacingStr:" + spacingStr + "------thresholdStr:" + thresholdStr + "--------checkResult:" + checkResult + "------vid:" + vid + "---------cid:" + cid + "-------------");
        Log2.e(logTag, "---default:-----MAX_SIZE:" + Constants.MAX_SIZE + "---MIN_SIZE:" + Constants.MIN_SIZE + "------PIC_QUALITY:" + Constants.PIC_QUALITY + "-------------------");
        Log2.e(logTag, "isNetConnected :" + SDKConfig.isNetConnected + " -- sdk key " + SDKManager.sdkChecked);
        codeInfo.scanType = codeTypeStr + "";
        codeInfo.spacing = spacingStr + "";
        codeInfo.quality = thresholdStr + "";
        codeInfo.checkResult = checkResult + "";
        codeInfo.vid = vid;
        codeInfo.cid = cid;
        if (codeInfo.scanType == null) codeInfo.scanType = "";

        // scanMode 0 always uploads; a type other than SCAN is marked SEARECH_DISCERN_ERROR.
        // scanMode 1 requires a type other than SCAN; a SCAN type is marked DISCERN_SEARECH_ERROR.
        // Any other mode posts SCAN_MODE_EXCEPTION and reopens scanning.
        if (codeInfo.scanMode == 0) {
            if (codeInfo.scanType != null && codeInfo.scanType.length() > 0) {
                if (!codeInfo.scanType.equals(Product.ScanType.SCAN.value.toString())) {
                    codeInfo.codeModel = CodeModel.SEARECH_DISCERN_ERROR.value;
                    handleNormal(codeInfo);
                } else {
                    handleNormal(codeInfo);
                }
            } else {
                handleNormal(codeInfo);
            }
        } else if (codeInfo.scanMode == 1) {
            //判断是否为搜索二维码
            if (!codeInfo.scanType.equals(Product.ScanType.SCAN.value.toString())) {
                // A code whose vid and cid both appear in the ignore lists is uploaded as normal,
                // with no anti-counterfeit check.
                if (Arrays.asList(Constants.IGNORE_VIDS).contains(vid) && Arrays.asList(Constants.IGNORE_CIDS).contains(cid)) {
                    handleNormal(codeInfo);
                } else {
                    // spacing must parse as an integer here, which keeps the parseInt calls below
                    // and in handleSpacing from throwing.
                    if (codeInfo.checkResult != null && codeInfo.checkResult.length() > 0 && isInteger(codeInfo.spacing)) {
                        //鉴伪
                        if (codeInfo.checkResult.equals(Product.CheckResult.SUCCESS_0.value)) {
                            //判断间距
                            handleSpacing(codeInfo);
                        } else {
                            //判断间距
                            if (Integer.parseInt(codeInfo.spacing) > Constants.MAX_SIZE) {
                                postResult("复制码", OnScanListener.SCAN_RESULT_CODECOPY, decodeMode);
                                codeInfo.counterfeit = Product.CheckResult.CODECOPY.value;
                                codeInfo.checkResult = Product.CheckResult.CODECOPY.value;
                                codeInfo.codeModel = CodeModel.CODECOPY_ERROR.value;
                            } else {
                                //鉴伪不通过
                                codeInfo.counterfeit = Product.CheckResult.FAIL.value;
                                codeInfo.checkResult = Product.CheckResult.FAIL.value;
                                codeInfo.codeModel = CodeModel.FAIL.value;
                                resetDecode();
                            }
                            // handleNormal then clears counterfeit, so only checkResult and
                            // codeModel carry the failure to the server.
                            handleNormal(codeInfo);
                        }
                    } else {
                        resetDecode();
                    }

                }
            } else {
                //标记为识别复搜索异常
                codeInfo.codeModel = CodeModel.DISCERN_SEARECH_ERROR.value;
                handleNormal(codeInfo);
            }
        } else {
            postResult("扫码模式异常", OnScanListener.SCAN_MODE_EXCEPTION, decodeMode);
            resetDecode();
        }

    }

    /**
     * parseInt throws NumberFormatException for null, empty, non-digit or out-of-range text such
     * as "99999999999", so all of these return false.
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void handleNormal(Product codeInfo) {
        // Sets result to Normal and sends the product on for upload whatever codeModel was set
        // earlier.
        codeInfo.result = Product.ResultType.Normal.name();
        // 取消鉴伪
        codeInfo.counterfeit = null;
        fillLocationAndUpload(codeInfo);

    }

    /**
     * Three bands. Below MIN_SIZE the code is uploaded as normal. Within MIN_SIZE..MAX_SIZE
     * inclusive it is skipped and scanning reopens. Above MAX_SIZE it is reported as a copy
     * (SCAN_RESULT_CODECOPY) and uploaded with counterfeit kept.
     */
    private void handleSpacing(Product codeInfo) {
        int spacing = Integer.parseInt(codeInfo.spacing);
        // Bands are checked in order. For example, with MIN_SIZE 10 and MAX_SIZE 20, spacing 5
        // uploads, 15 reopens scanning, and 25 is reported as a copy.
        if (spacing < Constants.MIN_SIZE) {
            handleNormal(codeInfo);
        } else if (spacing >= Constants.MIN_SIZE && spacing <= Constants.MAX_SIZE) {
            Log2.e(logTag, "防扩大略过处理");
            resetDecode();
        } else if (spacing > Constants.MAX_SIZE) {
            postResult("复制码", OnScanListener.SCAN_RESULT_CODECOPY, decodeMode);
            codeInfo.counterfeit = Product.CheckResult.CODECOPY.value;
            codeInfo.checkResult = Product.CheckResult.CODECOPY.value;
            codeInfo.codeModel = CodeModel.CODECOPY_ERROR.value;
            //上传
            fillLocationAndUpload(codeInfo);
        }
    }


    private void fillLocationAndUpload(Product codeInfo) {
        // A product with an empty id (a code starting with '-') is neither uploaded nor reported,
        // and scanning stays closed.
        if (codeInfo.id != null && codeInfo.id.length() > 0) {
            // Location and key come from the static Constants values at the moment of upload.
            codeInfo.location_x = "" + Constants.longitude;
            codeInfo.location_y = "" + Constants.latitude;
            codeInfo.location_adr = Constants.address;
            codeInfo.suntechkey = Constants.suntehckey;

            uploadProduct(codeInfo);
        }
    }

    public void uploadProduct(final Product codeInfo) {
        if (codeInfo == null) {
            return;
        }
        // The outcome is posted from the async callbacks; the decoding task has already returned
        // by then.
        AsyncRequests.sendProductAsync(codeInfo, new AsyncRequests.ResultCallback() {
            @Override
            public void onResult(String response) {
                handleCallback(response, codeInfo);
            }

            @Override
            public void onError(Exception e) {
                // A request error posts FAIL, tagged with DecodeConstant.decodeMode rather than
                // this class's decodeMode field.
                postResult("", OnScanListener.FAIL, DecodeConstant.decodeMode);
            }
        });
    }

    /**
     * Code 0 with erpip posts SCAN_MODE_ERROR for search/discern mismatches. It posts
     * QCCODE_SUCCESS with product info for normal, mode 0 or ignored vid and cid, and nothing
     * otherwise. A nonzero code forwards the server code and msg, only under that same condition.
     * An empty response, a null parse or any exception posts FAIL with empty text.
     */
    private void handleCallback(String response, Product codeInfo) {
        CallbackData codeCallback = new CallbackData();
        try {
            if (response != null && response.length() > 0) {
                // Parse errors are caught by the outer catch and end as a FAIL post.
                codeCallback = JSON.parseObject(response, CallbackData.class);
                if (codeCallback != null) {
                    if (codeCallback.code == 0) {
                        if (codeCallback.erpip != null && codeCallback.erpip.length() > 0) {
                            // Search/discern mismatches set in parseResult are reported with the
                            // server's erpip as SCAN_MODE_ERROR.
                            if (!codeInfo.codeModel.equals(CodeModel.DISCERN_SEARECH_ERROR.value) && !codeInfo.codeModel.equals(CodeModel.SEARECH_DISCERN_ERROR.value)) {
                                if (codeInfo.codeModel.equals(CodeModel.NORMAL.value) || codeInfo.scanMode == 0 || (Arrays.asList(Constants.IGNORE_VIDS).contains(codeInfo.vid) && Arrays.asList(Constants.IGNORE_CIDS).contains(codeInfo.cid))) {
                                    postResultWithInfo(codeCallback.erpip, OnScanListener.QCCODE_SUCCESS, DecodeConstant.decodeMode, codeInfo);
                                }
                            } else {
                                postResult(codeCallback.erpip, OnScanListener.SCAN_MODE_ERROR, DecodeConstant.decodeMode);
                            }
                        } else {
                            postResult("", OnScanListener.FAIL, DecodeConstant.decodeMode);
                        }
                    } else {
                        if (codeInfo.codeModel.equals(CodeModel.NORMAL.value) || codeInfo.scanMode == 0 || (Arrays.asList(Constants.IGNORE_VIDS).contains(codeInfo.vid) && Arrays.asList(Constants.IGNORE_CIDS).contains(codeInfo.cid))) {
                            // A null or empty server msg is posted as an empty string.
                            if(codeCallback.msg==null||codeCallback.msg.length()==0){
                                codeCallback.msg = "";
                            }
                            postResult(codeCallback.msg, codeCallback.code, DecodeConstant.decodeMode);
                        }
                    }
                } else {
                    postResult("", OnScanListener.FAIL, DecodeConstant.decodeMode);
                }
            } else {
                if (codeInfo != null) {
                    Log2.e(logTag, "鉴伪失败");
                    postResult("", OnScanListener.FAIL, DecodeConstant.decodeMode);
                }
            }


        } catch (Exception e) {
            postResult("", OnScanListener.FAIL, DecodeConstant.decodeMode);
        }
    }

    /**
     * Each post sends its own ScanResult. postResult carries codeInfo as the last
     * postResultWithInfo set it.
     */
    public void postResult(String result, int state, int decodeMode) {
        // A fresh object per post keeps queued handler messages from seeing later changes.
        ScanResult posted = new ScanResult();
        posted.result = result;
        posted.state = state;
        posted.scanType = decodeMode;
        posted.codeInfo = scanResult.codeInfo;
        sendResult(posted);
    }

    public void postResultWithInfo(String result, int state, int decodeMode, Product product) {
        // Stores the product in the shared scanResult so that later postResult calls carry it too.
        scanResult.codeInfo = product;
        ScanResult posted = new ScanResult();
        posted.result = result;
        posted.state = state;
        posted.scanType = decodeMode;
        posted.codeInfo = product;
        sendResult(posted);
    }

    public void sendResult(ScanResult scanResult) {
        // The handler is created on first use with the current listener, so a send after
        // stopDecode builds a new one.
        if (resultHandler == null) {
            resultHandler = new ScanResultHandler(listener);
        }
        // Message code 1000 is the same one stopDecode removes from the queue.
        resultHandler.sendMessage(resultHandler.obtainMessage(1000, scanResult));

    }

    /**
     * DECODE_MODE_QR turns off decodeBuffer; unknown values fall back to DECODE_MODE_TRACE.
     */
    public synchronized void setDecodeMode(int decodeMode) {
        switch (decodeMode) {
            case DecodeConstant.DECODE_MODE_TRACE:
                decodeEnabled = true;
                ScanDecoder.decodeMode = DecodeConstant.DECODE_MODE_TRACE;
                break;
            case DecodeConstant.DECODE_MODE_ANTI_COUNTERFEITING:
                decodeEnabled = true;
                ScanDecoder.decodeMode = DecodeConstant.DECODE_MODE_ANTI_COUNTERFEITING;
                break;
            case DecodeConstant.DECODE_MODE_QR://zxing
                decodeEnabled = false;
                ScanDecoder.decodeMode = DecodeConstant.DECODE_MODE_QR;
                break;
            default:
                decodeEnabled = true;
                ScanDecoder.decodeMode = DecodeConstant.DECODE_MODE_TRACE;
                break;
        }
    }

    /**
     * Reopens both scanning and reporting; the native error paths in parseResult call this
     * themselves.
     */
    public void resetDecode() {
        Log2.d(logTag, "decodeReset");
        canScan = true;
        canReport = true;
    }

    public synchronized void stopDecode() {
        Log2.d(logTag, "stopDecode");
        // Stops new frames from being decoded; tasks already past the canScan check still run to
        // the end.
        canScan = false;
        if (resultHandler != null) {
            resultHandler.removeMessages(1000);
            resultHandler.clearListener();
            resultHandler = null;
        }
        // Dropping the cached crop makes the next getCropRect recompute it from the current screen
        // info.
        cropRect = null;
    }

    public synchronized void setScreenInfo(ScreenInfo screenInfo) {
        // A null argument is ignored. An already cached cropRect is kept, so new sizes take effect
        // only after stopDecode.
        if (screenInfo != null) {
            previewSize = screenInfo.getPreviewSize();
            scanningFrame = screenInfo.getScanningFrameInfo();
        }
    }

    private synchronized Rect getCropRect(int pWidth, int pHeight) {
        // Without screen info, the whole frame is decoded.
        if (previewSize == null || scanningFrame == null) {
            return new Rect(0, 0, pWidth, pHeight);
        }
        // Cached from the first frame's size, so later frames are assumed to have the same
        // dimensions.
        if (cropRect != null) {
            return cropRect;
        }
        //裁剪屏幕截图
        /**
         *根据Camera.getpreviewsize和手机屏幕尺寸 结合取景框坐标 起始坐标 宽 高          计算裁剪区域
         *根据裁剪区域 及比例值 转化 camera 帧图像裁剪
         */
        int prePreviewLongEdge, preScanningFrameTop, preScanningFrameLeft;
        int preLShort;
        // Normalises to portrait. For a landscape preview, the scanning frame's left and top are
        // swapped to match.
        if (previewSize.x < previewSize.y) {
            prePreviewLongEdge = previewSize.y;
            preLShort = previewSize.x;
            preScanningFrameTop = scanningFrame.top;
            preScanningFrameLeft = scanningFrame.left;
        } else {
            prePreviewLongEdge = previewSize.x;
            preLShort = previewSize.y;
            preScanningFrameTop = scanningFrame.left;
            preScanningFrameLeft = scanningFrame.top;
        }
        int preScanningFrameWidth = scanningFrame.width();
        int preScanningFrameHeight = scanningFrame.height();
        int ratio = pWidth;
        int ratioL = prePreviewLongEdge;
        int ratioS = pHeight;
        int ratioSL = preLShort;
        // Scales frame top by frameWidth/longEdge and left by frameHeight/shortEdge. For example,
        // preview 1080x1920, frame left 240 top 660 size 600, and a 1280x720 frame give Rect(440,
        // 160, 840, 560).
        int x = preScanningFrameTop * ratio / ratioL;
        int y = preScanningFrameLeft * ratioS / ratioSL;
        int cw = preScanningFrameWidth * ratio / ratioL;
        int ch = preScanningFrameHeight * ratioS / ratioSL;
        cropRect = new Rect(x, y, x + cw, y + ch);
        return cropRect;
    }


}
