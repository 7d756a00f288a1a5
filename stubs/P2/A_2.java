// Stand-in for Play Billing (com.android.billingclient, not served as a jar): the binder that
// receives an alternative-billing-only reply, under the name the app uses.
package P2;

import android.os.Binder;

import billing.BillingResultCallback;

public class A_2 extends Binder {
    public final BillingResultCallback callback;

    public A_2(BillingResultCallback callback, u listener, int id) {
        this.callback = callback;
    }

    public A_2(BillingResultCallback callback, u listener, int id, byte variant) {
        this(callback, listener, id);
    }
}
