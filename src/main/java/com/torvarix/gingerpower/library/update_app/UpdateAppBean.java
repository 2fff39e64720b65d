package com.torvarix.gingerpower.library.update_app;

/**
 * What the update check found: whether there is a newer version ("Yes" or "No"), its version
 * name, what changed, where its APK is, and whether the update is forced (constraint).
 */
public class UpdateAppBean {

    private String update;
    private String newVersion;
    private String updateLog;
    private String apkFileUrl;
    private boolean constraint;

    /** "Yes" when a newer version is offered; any other value means none. */
    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    /** A forced update cannot be put off: its dialog has no "later" and cannot be dismissed. */
    public boolean isConstraint() {
        return constraint;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }
}
