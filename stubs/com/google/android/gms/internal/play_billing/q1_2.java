// Stand-in for Play Billing's bundled protobuf (not served as a jar): a message holding one string,
// under the names the app uses.
package com.google.android.gms.internal.play_billing;

public class q1_2 extends k0_2 {
    public String value;

    public static D0_2 p() {
        return new D0_2(new q1_2());
    }

    public static void r(q1_2 message, String value) {
        message.value = value;
    }
}
