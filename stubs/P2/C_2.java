// Stand-in for Play Billing (com.android.billingclient, not served as a jar): the binder that
// receives a billing-config reply, under the name the app uses.
package P2;

import android.os.Binder;

import billing.BillingResultCallback;

public class C_2 extends Binder {
    public final BillingResultCallback callback;

    public C_2(BillingResultCallback callback, u listener, int id, int variant) {
        this.callback = callback;
    }
}
