// Stand-in for Play Billing (com.android.billingclient, not served as a jar): BillingResult, under
// the name the app uses.
package P2;

public class h_2 {
    public final int responseCode;

    public h_2(int responseCode) {
        this.responseCode = responseCode;
    }
}
