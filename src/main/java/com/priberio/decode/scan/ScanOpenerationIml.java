/*
 * Holds the ImageDecode1 obtained from getInstance and resets it to decode mode 0, writing that
 * mode to the global DecodeConstant.decodeMode first.
 */
package com.priberio.decode.scan;

import com.priberio.decode.decode.ImageDecode1;
import com.priberio.decode.decode.constant.DecodeConstant;
import com.priberio.decode.scan.scaninterface.DecodeOperation;
import com.priberio.decode.scan.scaninterface.ScanOperation;

public class ScanOpenerationIml implements DecodeOperation, ScanOperation {
    private final String TAG = ScanOpenerationIml.class.getSimpleName();
    /**
     * 解码类
     */
    ImageDecode1 imageDecode;


    public ScanOpenerationIml() {
        imageDecode = ImageDecode1.getInstance();
    }

    public final void applyDefaultDecodeMode() {
        DecodeConstant.decodeMode = 0;
        imageDecode.setScanMode(DecodeConstant.decodeMode);
    }
}
