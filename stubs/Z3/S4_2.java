// Stand-in for ML Kit's tracing (not served as a jar): its set-up check, under the name the app
// uses; nothing needs setting up here.
package Z3;

public final class S4_2 {
    public static void b() {
    }
}
