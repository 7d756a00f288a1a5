// Stand-in for the HiddenApiBypass library (org.lsposed.hiddenapibypass): HiddenApiBypass, its
// Unsafe, the set of hidden-API exemption prefixes already granted, and setHiddenApiExemptions. Here
// there are no hidden-API restrictions to lift, so it only records the prefixes and reports success.
package org.lsposed.hiddenapibypass;

import java.util.Arrays;
import java.util.HashSet;

public final class HiddenApiBypass {
    // HiddenApiBypass keeps sun.misc.Unsafe in a static field; callers read it only to load the class.
    public static final sun.misc.Unsafe unsafe = loadUnsafe();
    public static final HashSet<String> signaturePrefixes = new HashSet<>();

    private static sun.misc.Unsafe loadUnsafe() {
        try {
            java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
    private HiddenApiBypass() {
    }

    public static boolean setHiddenApiExemptions(String... prefixes) {
        signaturePrefixes.addAll(Arrays.asList(prefixes));
        return true;
    }
}
