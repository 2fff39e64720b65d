package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn). The service cannot be
 * reached here: opening it shows a plain screen with the title that says so.
 */
public class Unicorn {

    /** Opens the stand-in service screen; false when it could not be started. */
    public static boolean openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e("Unicorn", "service screen not in the manifest", e);
            return false;
        }
    }
}
