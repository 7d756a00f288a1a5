// Stand-in for Play Billing (com.android.billingclient, not served as a jar): UserChoiceDetails (b =
// the original JSON, c = the products), under the name the app uses.
package P2;

public class u {
    public Object b;
    public Object c;
}
