// Stand-in for the HiddenApiBypass library (org.lsposed.hiddenapibypass), at the name the code
// reads: the set of hidden-API exemption prefixes already granted.
package org.lsposed.hiddenapibypass;

import java.util.HashSet;

public final class h_2 {
    public static final HashSet<String> a = new HashSet<>();

    private h_2() {
    }
}
