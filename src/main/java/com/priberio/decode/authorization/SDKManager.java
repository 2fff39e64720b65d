package com.priberio.decode.authorization;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.priberio.decode.configuration.Constants;
import com.priberio.decode.configuration.SDKConfig;
import com.priberio.decode.network.AuthorizationChecker;
import com.priberio.decode.network.SdkCheckResultApplier;
import com.priberio.decode.utils.SharedPrefs;

/**
 * SDK entry point. It stores device and package details in Constants, then runs the authorization
 * check, reusing a result that is less than 24 hours old.
 */
public class SDKManager {

    private static final String TAG = "SDKManager"; // 로그 태그명

    /**
     * SDK 인증 체크 상태값 (재검증 전에 false로 초기화됨)
     */
    public static boolean sdkChecked = false;

    /**
     * SDK 사용을 위한 파라미터 입력 및 권한 검증
     * @param context
     */
    public static void initialize(Context context) {
        // 콘텍스트 null 처리
        if(context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        // 콘텍스트 Application 객체 아닌 경우
        if(!(context instanceof Application)) {
            // Constants.mContext keeps this context in a static field, so only an Application
            // context is accepted here, never an Activity.
            throw new RuntimeException("context must be an Application Context");
        }

        try {
            // SDK 인증 및 권한 체크용 파라미터 셋팅
            Constants.mContext = context;
            Constants.brand = android.os.Build.BRAND;
            Constants.model = android.os.Build.MODEL;
            Constants.osVersion = android.os.Build.VERSION.RELEASE;
            Constants.packagename = context.getPackageName();
            Constants.buildVersion = context.getPackageManager().getPackageInfo(Constants.packagename, 0).versionName;
        } catch (Exception e) {
            // A failure is only logged and sdkcheck still runs. Fields set before the failing line
            // keep their new values; the rest keep what they held before.
            Log.e("VersionInfo", "Exception", e);
        }

        // SDK 인증 및 권한 체크
        sdkcheck(context);
    }

    /**
     * Does nothing until initialize has set Constants.mContext. A SecurityException leaves
     * Constants.imei unchanged and stores nothing, so the next call tries again.
     */
    public static void loadPhoneImei(){
        try {
            if (Constants.mContext != null) {
                long imeiTime = SharedPrefs.getLong(Constants.mContext, SharedPrefs.KEY_IMEI_TIME);
                long currentTime = System.currentTimeMillis();
                // 24시간 이내에 저장된 값이 있으면 재사용
                if (currentTime - imeiTime < 86400000L) {
                    Constants.imei = SharedPrefs.getString(Constants.mContext, SharedPrefs.KEY_IMEI);
                }
                else {
                    TelephonyManager telephonyManager = (TelephonyManager) Constants.mContext.getSystemService(Constants.mContext.TELEPHONY_SERVICE);
                    Constants.imei = telephonyManager.getDeviceId();

                    SharedPrefs.putString(Constants.mContext, SharedPrefs.KEY_IMEI, Constants.imei);
                    SharedPrefs.putLong(Constants.mContext, SharedPrefs.KEY_IMEI_TIME, System.currentTimeMillis());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    /**
     * SDK 사용 단말의 사용자명 변경
     */
    public static void setUserName(String username) {
        // A null or empty name is stored as "-1".
        Constants.userName = (username == null || username.equals("")) ? "-1" : username;
    }

    /**
     * 실제 SDK 권한 체크를 진행하는 메소드
     * @param context
     */
    public static synchronized void sdkcheck(Context context){
        // 마지막 인증 및 권한 체크 시간 가져오기
        long sdkCheckTime = SharedPrefs.getSdkCheckTime(context);

        // 현재 시간 정보
        long currentTime = System.currentTimeMillis();

        // 현재 체크 시간이 최대 체크 시간(24시간)안에 있을 경우 최근 결과 정보 적용
        if( currentTime - sdkCheckTime < 86400000L && !SDKConfig.isShowLog) {
            // SDK 권한 정보 로드
            AuthorizationChecker.loadKeyFromMetaData(context);

            // 결과 적용
            SdkCheckResultApplier.getInstance().applyResult();
        }
        // 시간 체크에 걸리지 않는 경우 실제 인증 및 권한 체크
        else {
            // Reached when the last check is 24 hours old or older, or whenever
            // SDKConfig.isShowLog is on. The flag is reset so that an earlier true does not remain
            // while the new check runs.
            sdkChecked = false;

            // 권한 체크
            AuthorizationChecker.checkAuthorization(context);
        }
    }
}
