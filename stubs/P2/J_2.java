// Stand-in for Play Billing (com.android.billingclient, not served as a jar): the BillingResult
// constants, under the names the app uses (response codes -1 service disconnected, 6 error, -2
// feature not supported).
package P2;

public final class J_2 {
    public static final h_2 j = new h_2(-1);
    public static final h_2 h = new h_2(6);
    public static final h_2 z = new h_2(-2);
    public static final h_2 D = new h_2(-2);
}
