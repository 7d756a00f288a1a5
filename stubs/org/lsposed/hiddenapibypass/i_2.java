// Stand-in for the HiddenApiBypass library (org.lsposed.hiddenapibypass), at the obfuscated name
// the code calls: HiddenApiBypass.addHiddenApiExemptions. Here there are no hidden-API
// restrictions to lift, so it only records the prefixes and reports success.
package org.lsposed.hiddenapibypass;

import java.util.Arrays;

public final class i_2 {
    private i_2() {
    }

    public static boolean b(String... prefixes) {
        h_2.a.addAll(Arrays.asList(prefixes));
        return true;
    }
}
