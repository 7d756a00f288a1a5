// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar):
// the cursor-to-ClientMetrics function of SQLiteEventStore, under the name the app uses. It reads no
// rows here and builds empty metrics.
package B3;

import android.database.Cursor;

import java.util.HashMap;

public class b_2 {
    public b_2(com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore store, HashMap metricsMap, m2.g_2 builder, int kind) {
    }

    public Object apply(Cursor cursor) {
        return new z3.a_2();
    }
}
