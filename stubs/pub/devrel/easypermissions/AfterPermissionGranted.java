// Stand-in for EasyPermissions (pub.devrel.easypermissions): AfterPermissionGranted marks the
// method run again once every permission of a request code is granted. Written from the callers.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
