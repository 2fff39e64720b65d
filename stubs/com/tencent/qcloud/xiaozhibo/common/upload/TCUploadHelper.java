package com.tencent.qcloud.xiaozhibo.common.upload;

/**
 * Stand-in for the Tencent live demo module's cover uploader (com.tencent.qcloud.xiaozhibo), which
 * uploads to Tencent cloud storage. The app only declares a field of this type; the stand-in has no
 * members.
 */
public class TCUploadHelper {
}
