// Stand-in for Play Billing's bundled protobuf (not served as a jar): a message, under the names the
// app uses; h tells whether it may still be changed.
package com.google.android.gms.internal.play_billing;

public class k0_2 {
    public boolean mutable = true;

    public boolean h() {
        return mutable;
    }
}
