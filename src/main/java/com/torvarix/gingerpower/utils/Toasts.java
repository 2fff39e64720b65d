package com.torvarix.gingerpower.utils;

/**
 * Second name of the toast helper; ToastUtils does the work.
 */
public class Toasts {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }
}
