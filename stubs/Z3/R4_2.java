// Stand-in for ML Kit's tracing (not served as a jar): its trace level, under the name the app uses.
package Z3;

public final class R4_2 {
    public static int a;
}
