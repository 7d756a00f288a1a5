// Stand-in for the HiddenApiBypass library (org.lsposed.hiddenapibypass), at the name the code
// calls: HiddenApiBypass.addHiddenApiExemptions. Here there are no hidden-API restrictions to lift,
// so it only records the prefixes and reports success.
package org.lsposed.hiddenapibypass;

import java.util.Arrays;

public final class i_2 {
    // HiddenApiBypass keeps sun.misc.Unsafe in a static field; callers read it only to load the class.
    public static final sun.misc.Unsafe a = loadUnsafe();

    private static sun.misc.Unsafe loadUnsafe() {
        try {
            java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
    private i_2() {
    }

    public static boolean b(String... prefixes) {
        h_2.a.addAll(Arrays.asList(prefixes));
        return true;
    }
}
