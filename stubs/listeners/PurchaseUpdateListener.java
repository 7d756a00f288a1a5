// Stand-in for ML Kit's telemetry logger (Play services client plus last failure time), under the
// name the app uses.
package listeners;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

import stats.StatsClient;

public class PurchaseUpdateListener {
    public final AtomicLong lastLogTime = new AtomicLong(-1L);
    public final StatsClient client = new StatsClient();

    public PurchaseUpdateListener(Context context) {
    }
}
