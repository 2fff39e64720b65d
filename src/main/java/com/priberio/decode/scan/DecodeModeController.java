/*
 * Switches the ScanDecoder singleton between QR, trace (query) and anti-counterfeiting decoding,
 * and forwards stop, reset and screen-info calls to it. Each mode setter first writes the static
 * DecodeConstant.decodeMode and then passes that same value to the decoder, so the static and the
 * decoder stay in step.
 */
package com.priberio.decode.scan;

import com.priberio.decode.decode.ScanDecoder;
import com.priberio.decode.decode.constant.DecodeConstant;
import com.priberio.decode.decode.info.ScreenInfo;

public class DecodeModeController {

    ScanDecoder decoder = ScanDecoder.getInstance();

    // 二维码识别模式
    public void setQrMode() {
        DecodeConstant.decodeMode = DecodeConstant.DECODE_MODE_QR;
        decoder.setDecodeMode(DecodeConstant.decodeMode);
    }

    // 查询模式
    public void setQueryMode() {
        DecodeConstant.decodeMode = DecodeConstant.DECODE_MODE_TRACE;
        decoder.setDecodeMode(DecodeConstant.decodeMode);
    }

    public void setCheckMode() {
        DecodeConstant.decodeMode = DecodeConstant.DECODE_MODE_ANTI_COUNTERFEITING;
        decoder.setDecodeMode(DecodeConstant.decodeMode);
    }

    public void stopDecoding() {
        decoder.stopDecode();
    }

    public void resetDecoding() {
        decoder.resetDecode();
    }

    public void setScreenInfo(ScreenInfo screenInfo) {
        decoder.setScreenInfo(screenInfo);
    }
}
