/*
 * Pairs an optional CameraOneInfo frame with an optional Camera2Info frame. Both start null and
 * are only stored and returned, so readers must check which one was set.
 */
package com.priberio.decode.camera.callback.info;

public class CameraInfo {
    private CameraOneInfo cameraOneInfo;
    private Camera2Info camera2Info;

    public final CameraOneInfo getCameraOneInfo() {
        return this.cameraOneInfo;
    }

    public final void setCameraOneInfo(CameraOneInfo cameraOneInfo) {
        this.cameraOneInfo = cameraOneInfo;
    }

    public final Camera2Info getCamera2Info() {
        return this.camera2Info;
    }

    public final void setCamera2Info(Camera2Info camera2Info) {
        this.camera2Info = camera2Info;
    }
}
