// Stand-in for Play Billing (com.android.billingclient, not served as a jar): BillingClientImpl,
// under the names the app uses. It never connects to the Play Store's billing service, so every
// request is answered as disconnected.
package P2;

import android.content.Context;

import billing.BillingResultCallback;

public class c_2 {
    public final Object a = new Object();
    public com.google.android.gms.internal.play_billing.c_2 i;
    public Context g;
    public String c;
    public String d;
    public long H;
    public u h;
    public int m;
    public boolean v;
    public boolean y;
    public boolean A;

    // Whether the service is connected for the given feature: never, here.
    public boolean O(Object feature) {
        return false;
    }

    public void B(BillingResultCallback callback, h_2 result, int logCode, Exception exception) {
        callback.c(result);
    }

    public void D(BillingResultCallback callback, h_2 result, int logCode, Exception exception) {
        callback.c(result);
    }

    public void E(BillingResultCallback callback, h_2 result, int logCode, Exception exception) {
        callback.c(result);
    }

    // Logs a billing event; there is no billing log here.
    public void w(int logCode, int requestCode, h_2 result) {
    }
}
