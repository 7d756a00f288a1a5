// Stand-in for Play Billing (not served as a jar): its feature flags, under the names the app uses;
// b is the feature that a request needs from the service.
package Z3;

public final class K2_2 {
    public static boolean a;
    public static Object b = "billingConfig";
}
