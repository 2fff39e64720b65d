// Stand-in for EasyPermissions (pub.devrel.easypermissions): AppSettingsDialog, a dialog that
// sends the user to this app's system settings screen to grant permissions. Written from the
// app's callers.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Object host;
    private final Context context;
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;
    private final int requestCode;

    private AppSettingsDialog(Object host, Context context, String title, String rationale,
                              String positiveButton, String negativeButton, int requestCode) {
        this.host = host;
        this.context = context;
        this.title = title;
        this.rationale = rationale;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.requestCode = requestCode;
    }

    /** Shows the dialog; its positive button opens the app's settings screen for a result. */
    public void show() {
        // Shows an AlertDialog directly in the host's context, whereas EasyPermissions shows the
        // dialog from a holder activity started for requestCode, so there the host's
        // onActivityResult also fires when the user cancels; here cancelling reports nothing to
        // the host.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", context.getPackageName(), null));
                        if (host instanceof Activity) {
                            ((Activity) host).startActivityForResult(intent, requestCode);
                        } else if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }

    public static class Builder {
        private final Object host;
        private final Context context;
        /**
         * Fixed default title and rationale, where EasyPermissions takes its defaults from its own
         * string resources.
         */
        private String title = "需要权限";
        private String rationale = "请在应用设置中开启所需权限";
        private String positiveButton;
        private String negativeButton;
        private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        public Builder(@NonNull Activity activity) {
            this.host = activity;
            this.context = activity;
        }

        public Builder(@NonNull Fragment fragment) {
            this.host = fragment;
            this.context = fragment.getContext();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            String ok = positiveButton != null ? positiveButton : context.getString(android.R.string.ok);
            String cancel = negativeButton != null ? negativeButton : context.getString(android.R.string.cancel);
            return new AppSettingsDialog(host, context, title, rationale, ok, cancel, requestCode);
        }
    }
}
