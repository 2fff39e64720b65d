/*
 * Holds process-wide settings as public static fields: device and user details, location, camera
 * and preview sizes, zoom and focus timings, decode mode values, display flags and storage paths.
 * Most fields are mutable, and ScanManager writes several of them through its setters. Some values
 * are built once at class initialisation from other fields, so they keep the values those fields
 * had at that moment and don't follow later changes.
 */
package com.priberio.decode.configuration;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constants {
    /**
     * 解码类型
     */
    public static int DECODE_TYPE = 0;
    /**
     * 扫码类型
     **/
    public static int SCANCODE_TYPE = 0;
    /**
     * 手机信息
     ***/
    public static String packagename = "";
    public static String buildVersion = "";
    public static String osVersion = "";
    /**
     * ScanManager.startScan passes this context to SDKManager.sdkcheck, so it is read whenever the
     * SDK check has to be re-run.
     */
    public static Context mContext;
    public static String imei = "";
    /**
     * Both coordinates stay at -1.0, and address stays empty, until ScanManager.setLocation
     * replaces them.
     */
    public static double longitude = -1.0d;
    public static double latitude = -1.0d;
    public static String address = "";

    public static int CAMERA1_MINSIZE = 125;
    public static int CAMERA1_MAXSIZE = 126;

    public static int CAMERA2_MINSIZE = 125;
    public static int CAMERA2_MAXSIZE = 126;

    public static int MIN_SIZE = 125;
    public static int MAX_SIZE = 126;

    public static int CAMERA1_PIC_QUALITY = 200;
    public static int CAMERA2_PIC_QUALITY = 200;
    public static int PIC_QUALITY = 200;
    public static final int DECODE_ROUND = 0;

    public static String ostype = "0";
    public static String brand = "";
    public static String model = "";

    public final static String scan_result_url = "web/index.html";

    public static int previewdesWidth = 720;//预览画面宽
    public static int previewdesHeight = 720;//预览画面高
    public static int previewdesZbarWidth = 720;//预览画面宽
    public static int previewdesZbarHeight = 720;//预览画面高

    public static int cameraPreviewWidth = 1920;//预览窗口宽
    public static int cameraPreviewHeight = 1280;//预览窗口高
    public static int picturedesWidth = 960;//预览图片宽
    public static int picturedesHeight = 960;//预览图片高


    public static boolean CAMERA_AUFO_IS_SUCCESS = true;
    /**
     * 允许 延迟时间
     **/
    public static long DELAY_MACHINE_TIME = 24 * 60 * 60 * 1000L;//24小时（1000* 60 * 60 * 24）
    public final static long BOOL_AVAILABLE_TIME = 24 * 60 * 60 * 1000L;//24小时（1000* 60 * 60 * 24）
    /**
     * 摄像头焦距时间
     ***/

    public static long AUTOFOCUS_INTERVAL_MS = 2000L;//2000L
    public  static long SBAR_AUTOFOCUS_INTERVAL_MS = 2000L;

    public static long ZBAR_AUTOFOCUS_INTERVAL_MS = 3000L;//3000L


    public static long PREVIEW_GET_NEXTFRAME_MS = 200L;//200
    public final static long ZBAR_PREVIEW_GET_NEXTFRAME_MS = 200L;//200
    public final static long SBAR_PREVIEW_GET_NEXTFRAME_MS = 200L;//200


    public final static int CAMERA_AUTO_FOCUS_STATUS = 0;
    public final static int CAMERA_PREVIEW_STATUS = 1;

    public final static int TEN_DESIRED_ZOOM = 55;

    public static int SBAR_CAMERA_ZOOM = 170;
    public static int ZBAR_CAMERA_ZOOM = 200;

    /**
     * Copies the value of SBAR_CAMERA_ZOOM (170) once at class initialisation. Later assignments
     * to SBAR_CAMERA_ZOOM do not change this field.
     */
    public static int CURRENT_CAMERA_ZOOM = SBAR_CAMERA_ZOOM;


    public static int camera_zoom_level = -1;

    public final static int CAMERA_PREVIEW_PIXELS = 1900;
    /**
     * Stays "-1" until ScanManager.setBaseInfo sets it, together with buildVersion.
     */
    public static String userName = "-1";
    /**********二维码解析参数字段****************/
    public static String sunkey = "";
    public static String suntehckey = "";
    public static String IGNORE_VID = "1";
    public static String IGNORE_CID = "73";
    public static String LZYM_IGORE_VID = "2";
    public static String LZYM_IGORE_CID = "3";
    public static String LZYM_IGORE_VID_1 = "1";
    public static String LZYM_IGORE_CID_1 = "57";
    public static String ZLTY_IGNORE_VID = "3";
    public static String ZLTY_IGNORE_CID = "107";

    /**
     * Both arrays are filled with the string values present at class initialisation. Reassigning
     * IGNORE_VID, IGNORE_CID, ZLTY_IGNORE_VID or ZLTY_IGNORE_CID later does not update them. The
     * LZYM pairs are not included.
     */
    public static String[] IGNORE_VIDS = new String[]{IGNORE_VID, ZLTY_IGNORE_VID};
    public static String[] IGNORE_CIDS = new String[]{IGNORE_CID, ZLTY_IGNORE_CID};

    /**
     * Stays null until ScanManager.setScanReslutClass assigns it.
     */
    public static Class scan_reslut_class = null;

    public static boolean IS_SHOW_LOCAL_RESULT_VIEW = true;//是否在本地扫码界面扫码成功后显示结果view

    public static boolean IS_SHOW_CODE_VALUE_VIEW = false;//是否展示解码的值

    public static boolean PRIBERIO_CHECK_NOTIFICATIONS_VIEW_SHOW = false;//是否展示提示界面
    public static boolean PRIBERIO_SCAN_RESULT_VIEW_SHOW = false;//是否展示扫码结果界面
    /**
     * Written by ScanManager.setFinishScanUI. isScan below is cleared by ScanManager.stopScan.
     */
    public static boolean scanUiFinished = false;//扫码界面结束
    public static boolean isThirdLogin = false;//是否三方登录
    public static boolean isScan = false;//是扫码


    public static int screen_width = 0;//获得屏幕宽

    public static int screen_height = 0;//获得屏幕高

    /**
     * Read once when the class loads. DECODEPATH ends in a separator, so a file name can be
     * appended to it directly.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath();//mnt/sdcard
    public final static String DECODEPATH = SDPATH + File.separator + "PribeRio" + File.separator;//decode路径
    /**
     * Concatenating the File returned here uses its path string. ICON_PATH, IMAGE_PATH and
     * LOG_PATH each end in "/", so they are directory prefixes.
     */
    public static final String SUNTEACH_SDK_PATH = Environment.getExternalStorageDirectory() + "/priberio/sdk";//解码本地路径
    public static final String ICON_PATH = SUNTEACH_SDK_PATH + "/icons/";
    public static final String IMAGE_PATH = SUNTEACH_SDK_PATH + "/images/";
    public static final String LOG_PATH = SUNTEACH_SDK_PATH + "/log/";
    /**
     * Both keys are built at class initialisation from brand and model as they are at that moment.
     * Assigning brand or model later leaves these keys unchanged.
     */
    public static String CHECK_MACHINE_KEY = brand + "__" + model + "_priberio_checkmachine_key";
    public static String CHECK_MACHINE_TIME_KEY = brand + "__" + model + "_priberio_checkmachine_time_key";
    public static List<Integer> zooms = new ArrayList<>();

    /*********一维解码类型************/
    public final static int DECODE_TYPE_SBAR = 0;
    public final static int DECODE_TYPE_ZBAR = 1;
    /********* 0 : 解码预览帧 1：解码图片 ***************/
    public final static int DECODE_PREVIEW = 0;
    public final static int DECODE_PICTURE = 1;
    /**********0: 扫码快速查询  1：扫码验码***************/
    public final static int SCAN_CODE_SEARECH_MODE = 0;
    public final static int SCAN_CODE_DISCERN_MODE = 1;






}
