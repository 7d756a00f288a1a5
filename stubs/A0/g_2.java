// Stand-in for the datatransport runtime (not served as a jar): the SQLiteEventStore query function,
// under the name the app uses; kind selects the query.
package A0;

public class g_2 {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }
}
