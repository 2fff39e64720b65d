package com.priberio.decode.camera.configuration;

/**
 * Camera choice. Camera1 unless the licence server's answer asks for camera2 (cameraType 2,
 * applied by SdkCheckResultApplier); camera2 also needs API 21.
 */
public class CameraConfiguration {

    public static boolean isUseCamera2 = false;
}
