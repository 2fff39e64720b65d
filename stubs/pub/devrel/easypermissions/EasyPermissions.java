// Stand-in for EasyPermissions (pub.devrel.easypermissions): checks and requests runtime
// permissions and reports the result to PermissionCallbacks and @AfterPermissionGranted methods.
// Written from the app's callers.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    /** Told which permissions of a request were granted and which were denied. */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    private EasyPermissions() {
    }

    /** True when every permission is granted (always true before Android M). */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests perms for host. When all are granted already, the result is reported at once as
     * granted. When the system advises a rationale, it is shown first in a dialog; declining it
     * reports the permissions as denied.
     */
    public static void requestPermissions(@NonNull final Activity host, @NonNull String rationale,
                                          final int requestCode, @NonNull final String... perms) {
        if (hasPermissions(host, perms)) {
            notifyAlreadyHasPermissions(host, requestCode, perms);
            return;
        }
        if (shouldShowRationale(host, perms)) {
            showRationale(host, host, rationale, requestCode, perms, new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(host, perms, requestCode);
                }
            });
            return;
        }
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    public static void requestPermissions(@NonNull final Fragment host, @NonNull String rationale,
                                          final int requestCode, @NonNull final String... perms) {
        Context context = host.getContext();
        if (context == null) {
            return;
        }
        if (hasPermissions(context, perms)) {
            notifyAlreadyHasPermissions(host, requestCode, perms);
            return;
        }
        boolean rationaleNeeded = false;
        for (String perm : perms) {
            rationaleNeeded |= host.shouldShowRequestPermissionRationale(perm);
        }
        if (rationaleNeeded) {
            showRationale(context, host, rationale, requestCode, perms, new Runnable() {
                @Override
                public void run() {
                    host.requestPermissions(perms, requestCode);
                }
            });
            return;
        }
        host.requestPermissions(perms, requestCode);
    }

    private static boolean shouldShowRationale(Activity host, String[] perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void showRationale(Context context, final Object host, String rationale,
                                      final int requestCode, final String[] perms, final Runnable request) {
        // A plain AlertDialog, which is not kept across a configuration change, unlike
        // EasyPermissions, which shows the rationale in a dialog fragment.
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    private static void notifyAlreadyHasPermissions(Object host, int requestCode, String[] perms) {
        int[] grantResults = new int[perms.length];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        onRequestPermissionsResult(requestCode, perms, grantResults, host);
    }

    /**
     * Reports a permission result to each receiver: PermissionCallbacks get the granted and the
     * denied lists; when nothing was denied, @AfterPermissionGranted(requestCode) methods run.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /** True when the user ticked "don't ask again" for one of perms. */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity host, @NonNull List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(@NonNull Fragment host, @NonNull List<String> perms) {
        for (String perm : perms) {
            if (!host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean permissionPermanentlyDenied(@NonNull Activity host, @NonNull String perm) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
    }

    private static void runAnnotatedMethods(Object object, int requestCode) {
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class;
             clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann == null || ann.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute method " + method.getName()
                            + " because it is non-void method and/or has input parameters.");
                }
                // Errors of the annotated method are rethrown, unlike EasyPermissions, which logs
                // access and invocation errors and goes on.
                try {
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        }
    }
}
