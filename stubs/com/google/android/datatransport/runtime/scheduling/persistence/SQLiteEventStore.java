// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar):
// SQLiteEventStore. It holds its database, clock and config; recording drops and listing contexts do
// nothing here.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.Collections;

public class SQLiteEventStore implements ClientHealthMetricsStore, EventStore {
    public final SQLiteDatabase database;
    public final Clock clock;
    public final EventStoreConfig config;

    public SQLiteEventStore(SQLiteDatabase database, Clock clock, EventStoreConfig config) {
        this.database = database;
        this.clock = clock;
        this.config = config;
    }

    public SQLiteDatabase getDb() {
        return database;
    }

    // Applies the function to the cursor and closes it.
    public static Object tryWithCursor(Cursor cursor, B3.b_2 function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The library's version adds the count to the stored dropped-event total for this log source
     * and reason.
     */
    public void recordLogEventDropped(int count, LogEventDropped.Reason reason, String logSource) {
    }

    public Iterable<TransportContext> d(A0.g_2 query) {
        return Collections.emptyList();
    }
}
