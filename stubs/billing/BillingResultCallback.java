// Stand-in for Play Billing (com.android.billingclient, not served as a jar): a listener that gets
// the BillingResult of a request, under the name the app uses.
package billing;

import P2.h_2;

public interface BillingResultCallback {
    void c(h_2 billingResult);
}
