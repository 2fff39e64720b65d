/*
 * Builds a one-button alert whose message is kept in the fragment's arguments, and pressing OK
 * finishes the hosting activity. The message is stored in the arguments rather than in a field, so
 * it survives the fragment being recreated, for example after a rotation.
 */
package com.priberio.decode.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user the scan page can't go on (e.g. the camera permission was refused). Its button
 * closes the page.
 */
public class ErrorDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * Create the dialog through this factory rather than the constructor, so the message lands in
     * the bundle that onCreateDialog reads.
     */
    public static ErrorDialog newInstance(String message) {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is final so the click listener can finish this same activity. getActivity() may
        // return null when the fragment is detached, which is why onClick checks it.
        final Activity activity = getActivity();
        // With no arguments bundle the dialog is shown without a message.
        String message = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                })
                .create();
    }
}
