// Stand-in for Play Billing (not served as a jar): a parcel helper's constant, under the name the
// app uses.
package com.google.android.gms.internal.play_billing;

public final class d_2 {
    public static int a;
}
