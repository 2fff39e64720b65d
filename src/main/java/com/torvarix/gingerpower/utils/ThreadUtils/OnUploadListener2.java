package com.torvarix.gingerpower.utils.ThreadUtils;

import java.io.File;

/**
 * Listener of UploadUtil2: as OnUploadListener, plus onParams with each downloaded file.
 */
public interface OnUploadListener2 {

    /**
     * One download finished; result is the saved file's path.
     */
    void onThreadFinish(int threadId, String result);

    /**
     * One download failed or was stopped.
     */
    void onThreadInterrupted(int threadId);

    /**
     * Called once per finished download with 100, after onParams.
     */
    void onThreadProgressChange(int threadId, int unfinishedLength);

    /**
     * The file saved for one finished download, in completion order.
     */
    void onParams(File file);

    /**
     * Every download finished.
     */
    void onAllSuccess();

    /**
     * All downloads ended, but at least one did not finish.
     */
    void onAllFailed();
}
