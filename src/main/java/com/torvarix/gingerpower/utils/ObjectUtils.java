/*
 * Tests an object for emptiness by checking its runtime type, so one call covers text,
 * collections, maps and arrays of any element type.
 */
package com.torvarix.gingerpower.utils;

import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    /** Null, an empty string, collection, map or array. */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Reflection reads the length of primitive arrays too, which a cast to Object[] would
        // reject.
        if (obj.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(obj) == 0;
        }
        // Any other object, such as a number, even zero, counts as not empty.
        return false;
    }
}
