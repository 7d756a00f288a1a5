// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar):
// SQLiteEventStore, under the name the app uses. It holds its database, clock (b) and config (d);
// recording drops and listing contexts do nothing here.
package D3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;

public class i_2 implements c_2, d_2 {
    public final SQLiteDatabase database;
    public final Clock b;
    public final Config d;

    public i_2(SQLiteDatabase database, Clock clock, Config config) {
        this.database = database;
        this.b = clock;
        this.d = config;
    }

    public SQLiteDatabase a() {
        return database;
    }

    // tryWithCursor: applies the function to the cursor and closes it.
    public static Object w(Cursor cursor, B3.b_2 function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public void k(int count, z3.c_2 reason, String logSource) {
    }

    public Iterable<w3.i_2> d(A0.g_2 query) {
        return Collections.emptyList();
    }

    public interface Clock {
        long d();
    }

    public static class Config {
        public long d;
    }
}
