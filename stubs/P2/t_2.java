// Stand-in for Play Billing (com.android.billingclient, not served as a jar):
// UserChoiceDetails.Product (a = id, b = type, c = offer token), under the name the app uses.
package P2;

public class t_2 {
    public String a;
    public String b;
    public String c;
}
