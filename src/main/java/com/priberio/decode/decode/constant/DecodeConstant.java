/*
 * Defines three mode values and a static, mutable decodeMode that starts at DECODE_MODE_TRACE,
 * plus ISSAVEFILE, which is false by default.
 */
package com.priberio.decode.decode.constant;

public class DecodeConstant {
    //追溯
    public static final int DECODE_MODE_TRACE = 0;
    //防伪
    public static final int DECODE_MODE_ANTI_COUNTERFEITING = 1;
    //二维码
    public static final int DECODE_MODE_QR = 2;

    public static int decodeMode = DECODE_MODE_TRACE;

    public static boolean ISSAVEFILE = false;
}
