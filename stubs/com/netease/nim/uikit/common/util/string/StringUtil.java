package com.netease.nim.uikit.common.util.string;

/**
 * Stand-in for the NetEase IM UI kit's StringUtil (com.netease.nim.uikit).
 */
public class StringUtil {

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
