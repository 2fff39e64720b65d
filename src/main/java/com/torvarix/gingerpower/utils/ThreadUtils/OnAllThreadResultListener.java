/*
 * Two-method callback with no arguments: one for a success outcome and one for a failure outcome.
 */
package com.torvarix.gingerpower.utils.ThreadUtils;

public interface OnAllThreadResultListener {

    void onSuccess();

    void onFailed();
}
