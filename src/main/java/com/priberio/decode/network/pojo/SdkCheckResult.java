package com.priberio.decode.network.pojo;

/**
 * Licence server answer kept by AsyncRequests.checkSdkAsync and applied by SdkCheckResultApplier.
 * Code 0 means authorised. A field missing from the answer keeps -1, so it neither authorises
 * nor overrides the decode sizes.
 */
public class SdkCheckResult {

    public int code = -1;
    public String msg;
    public int maxDistance = -1;
    public int minDistance = -1;
    public int picQuality = -1;
    public int cameraType = -1;     //2: camera2
}
