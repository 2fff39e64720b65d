package com.torvarix.gingerpower.views;

/**
 * Confirm callback of the input dialogs; receives the text the user entered.
 */
public interface IDialogCallBack {
    void confirm(String mobile);
}
