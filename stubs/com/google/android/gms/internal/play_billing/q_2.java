// Stand-in for Play Billing (not served as a jar): its logging helper, under the names the app uses.
// b puts the request type and session time into a request's extras.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class q_2 {
    public static int a;

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    public static void b(Bundle bundle, String type, long sessionTime) {
        bundle.putString("type", type);
        bundle.putLong("sessionTime", sessionTime);
    }
}
