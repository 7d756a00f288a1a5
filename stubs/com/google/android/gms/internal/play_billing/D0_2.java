// Stand-in for Play Billing's bundled protobuf (not served as a jar): a message builder, under the
// names the app uses: b is the message being built, d makes it changeable again, a builds.
package com.google.android.gms.internal.play_billing;

public class D0_2 {
    public k0_2 b;

    public D0_2(k0_2 message) {
        this.b = message;
    }

    public void d() {
        b.mutable = true;
    }

    public Object a() {
        b.mutable = false;
        return b;
    }
}
