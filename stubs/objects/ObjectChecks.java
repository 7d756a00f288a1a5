// Stand-in for Play services' Objects.equal (com.google.android.gms.common.internal.Objects) as
// bundled with ML Kit, under the name the app uses.
package objects;

public final class ObjectChecks {
    private ObjectChecks() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
