// Stand-in for PermissionGen (kr.co.namee.permissiongen): asks for runtime permissions and runs the
// target's @PermissionSuccess / @PermissionFail method for the request code. Written from the
// app's callers.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The target is an Activity or a support Fragment. When every permission is already granted the
 * target's @PermissionSuccess(requestCode) method runs at once; otherwise the missing ones are
 * requested and the target must forward onRequestPermissionsResult here, which runs the success
 * method if all were granted, else the @PermissionFail(requestCode) method.
 */
public class PermissionGen {

    private final Object object;
    private String[] mPermissions;
    private int mRequestCode;

    private PermissionGen(Object object) {
        this.object = object;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen permissions(String... permissions) {
        this.mPermissions = permissions;
        return this;
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public void request() {
        requestPermissions(object, mRequestCode, mPermissions);
    }

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        requestPermissions(activity, requestCode, permissions);
    }

    public static void needPermission(Fragment fragment, int requestCode, String[] permissions) {
        requestPermissions(fragment, requestCode, permissions);
    }

    public static void needPermission(Activity activity, int requestCode, String permission) {
        needPermission(activity, requestCode, new String[]{permission});
    }

    public static void needPermission(Fragment fragment, int requestCode, String permission) {
        needPermission(fragment, requestCode, new String[]{permission});
    }

    private static Context contextOf(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        }
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        throw new IllegalArgumentException(object.getClass().getName() + " is not supported");
    }

    private static void requestPermissions(Object object, int requestCode, String[] permissions) {
        if (permissions == null) {
            permissions = new String[0];
        }
        Context context = contextOf(object);
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        } else if (context == null) {
            return;
        }
        if (denied.isEmpty()) {
            doExecuteSuccess(object, requestCode);
            return;
        }
        String[] ask = denied.toArray(new String[0]);
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, ask, requestCode);
        } else {
            ((Fragment) object).requestPermissions(ask, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        requestResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        requestResult(fragment, requestCode, permissions, grantResults);
    }

    private static void requestResult(Object obj, int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = grantResults != null && permissions != null && permissions.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            doExecuteSuccess(obj, requestCode);
        } else {
            doExecuteFail(obj, requestCode);
        }
    }

    private static void doExecuteSuccess(Object activity, int requestCode) {
        executeMethod(activity, findMethod(activity.getClass(), PermissionSuccess.class, requestCode));
    }

    private static void doExecuteFail(Object activity, int requestCode) {
        executeMethod(activity, findMethod(activity.getClass(), PermissionFail.class, requestCode));
    }

    /** The method of clazz (or a superclass) carrying annotation with this request code. */
    private static Method findMethod(Class<?> clazz, Class<? extends Annotation> annotation, int requestCode) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (annotation == PermissionSuccess.class) {
                    PermissionSuccess a = method.getAnnotation(PermissionSuccess.class);
                    if (a != null && a.requestCode() == requestCode) {
                        return method;
                    }
                } else {
                    PermissionFail a = method.getAnnotation(PermissionFail.class);
                    if (a != null && a.requestCode() == requestCode) {
                        return method;
                    }
                }
            }
        }
        return null;
    }

    private static void executeMethod(Object target, Method method) {
        if (method == null) {
            return;
        }
        // Failures of the invoked method are rethrown here, unlike PermissionGen, which prints the
        // stack trace of access and invocation errors and carries on.
        try {
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
