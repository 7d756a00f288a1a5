// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): ClientMetrics, under the name the app uses.
package z3;

public class a_2 {
    public static int e;
}
