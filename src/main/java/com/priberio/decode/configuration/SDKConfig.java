/*
 * Holds further SDK-wide static settings: logging switches, network state, the SDK version string,
 * the assigned key, selected camera sizes and a storage path. ScanManager.setNetConnectState
 * writes isNetConnected.
 */
package com.priberio.decode.configuration;

import android.hardware.Camera;
import android.os.Environment;
import android.util.Size;

import com.priberio.decode.utils.LogUtils;

import java.io.File;

public class SDKConfig {
    /**
     * Evaluated once when the class loads and not re-read afterwards, so a later change has to be
     * made by assigning this field.
     */
    public static boolean isShowLog = LogUtils.isLogEnabled();

    public static final boolean isWtSdLog = false;//是否写日志文件
    public static final boolean IS_TEST = false;//是否测试

    public static final boolean SCREEN_ORIENTATION_PORTRAIT = true;//true为竖屏,false为横屏
    public static boolean isNetConnected = true;//是否有网络

    public final static String curVersion = "1.0.10";//当前version

    public static String SUNTECHKEY;//分配的key值

    public static Size equidistantlyMaxSize = null;

    public static Camera.Size camera1Size = null;


    public static boolean checkversionflag = true;

    /**
     * Read once when the class loads, like the SDPATH field in Constants.
     */
    public final static String SDPATH = Environment.getExternalStorageDirectory().getPath();//mnt/sdcard

    /**
     * Kept apart from Constants.DECODEPATH: this one ends in "Camera2", the other in "PribeRio".
     */
    public final static String DECODEPATH = SDPATH + File.separator + "Camera2" + File.separator;//decode路径

    public static long OPEN_CAMERA_TIME = 0L;


    public static int deviceLevel = -1;


}
