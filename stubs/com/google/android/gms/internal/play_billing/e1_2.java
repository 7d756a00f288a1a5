// Stand-in for Play Billing's bundled protobuf (not served as a jar): a message holding a map of
// messages, under the names the app uses.
package com.google.android.gms.internal.play_billing;

import java.util.HashMap;
import java.util.Map;

public class e1_2 extends k0_2 {
    public final Map values = new HashMap();

    public static D0_2 p() {
        return new D0_2(new e1_2());
    }

    public static Map q(e1_2 message) {
        return message.values;
    }
}
