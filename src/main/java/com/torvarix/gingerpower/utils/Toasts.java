package com.torvarix.gingerpower.utils;

/**
 * Second name of the toast helper; ToastUtils does the work.
 */
public class Toasts {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }

    public static void show(int resId) {
        ToastUtils.show(com.torvarix.gingerpower.app.JlApplication.getInstance().getString(resId));
    }
}
