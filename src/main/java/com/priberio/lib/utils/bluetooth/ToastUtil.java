/*
 * Shows short or long toast messages through one shared Toast, which is moved to the requested
 * gravity on each call. On API 28 a new Toast is made for each message and the shared one is left
 * unused. On other versions the show methods write into the shared Toast, so init must have run
 * first; if showing throws, the shared Toast is discarded and rebuilt.
 */
package com.priberio.lib.utils.bluetooth;

import android.os.Build;
import android.widget.Toast;

import com.priberio.decode.configuration.Constants;

/**
 Toast工具类
 */
public class ToastUtil
{

    /**
     * Shared instance that is reused for every message outside API 28.
     */
    private static Toast sToast;
    private static int sDefaultXOffset;
    private static int sDefaultYOffset;
    private static int sDefaultGravity;

    /**
     * 初始化共用的Toast并记录默认位置
     */
    public static void init()
    {
        // Double-checked locking ensures only one shared Toast is ever created, using the context
        // from Constants.
        if (sToast == null)
        {
            synchronized (ToastUtil.class)
            {
                if (sToast == null)
                {
                    sToast = Toast.makeText(Constants.mContext, null,
                            Toast.LENGTH_SHORT);
                    // The default gravity and offsets are kept so that later calls can change
                    // gravity while keeping the original offsets.
                    sDefaultGravity = sToast.getGravity();
                    sDefaultXOffset = sToast.getXOffset();
                    sDefaultYOffset = sToast.getYOffset();
                }
            }
        }
    }

    /**
     * Show long toast message
     *
     * @param message message content
     */
    public static void showLong(String message)
    {
        showLong(message, sDefaultGravity);
    }

    public static void showLong(String message, int gravity)
    {
        try {
            // On API 28 a fresh Toast keeps its own offsets and only takes the requested gravity.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Toast toast = Toast.makeText(Constants.mContext, message, Toast.LENGTH_LONG);
                toast.setGravity(gravity, toast.getXOffset(), toast.getYOffset());
                toast.show();
            } else {
                sToast.setText(message);
                sToast.setGravity(gravity, sDefaultXOffset, sDefaultYOffset);
                sToast.setDuration(Toast.LENGTH_LONG);
                sToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the shared Toast is rebuilt for the next call; the failed message is
            // not shown again.
            sToast = null;
            init();
        }
    }

    /**
     * Show short toast message
     *
     * @param message message content
     */
    public static void showShort(String message)
    {
        showShort(message, sDefaultGravity);
    }

    /**
     * Show short toast message at the given position
     *
     * @param message message content
     * @param gravity show position
     */
    public static void showShort(String message, int gravity) {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Toast toast = Toast.makeText(Constants.mContext, message, Toast.LENGTH_SHORT);
                toast.setGravity(gravity, toast.getXOffset(), toast.getYOffset());
                toast.show();
            } else {
                sToast.setText(message);
                sToast.setGravity(gravity, sDefaultXOffset, sDefaultYOffset);
                sToast.setDuration(Toast.LENGTH_SHORT);
                sToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sToast = null;
            init();
        }
    }

    /**
     * Cancel
     */
    public static void cancel()
    {
        // Only the shared Toast is cancelled, so toasts made on API 28 are not affected.
        sToast.cancel();
    }

}
