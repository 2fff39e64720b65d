package com.torvarix.gingerpower.library.update_app;

/**
 * Steps of an update check, on the main thread: the answer is read by parseJson; then either
 * hasNewApp or noNewApp is called.
 */
public abstract class UpdateCallback {

    /** Reads the server's answer. Throwing counts as a failed check (noNewApp). */
    protected abstract UpdateAppBean parseJson(String json);

    /** A newer version is offered; usually shows updateAppManager.showDialogFragment(). */
    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    /** No newer version, or the check failed; error says which. */
    protected void noNewApp(String error) {
    }
}
