// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar):
// WorkInitializer (b = store, c = scheduler), under the name the app uses.
package C3;

public class l_2 {
    public D3.d_2 b;
    public Scheduler c;

    public interface Scheduler {
        void a(w3.i_2 context, int attempt, boolean force);
    }
}
