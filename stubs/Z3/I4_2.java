// Stand-in for ML Kit's tracing (not served as a jar), under the names the app uses: g is the tracer
// that traces nothing.
package Z3;

public final class I4_2 {
    public static final J4_2 g = new J4_2(null);
}
