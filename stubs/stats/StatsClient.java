// Stand-in for Play services' TelemetryLoggingClient, under the name the app uses. Play services is
// not present here, so every send fails.
package stats;

import batches.BatchRequest;
import tasks.StreamHandler;

public class StatsClient {
    public StreamHandler send(BatchRequest request) {
        return StreamHandler.failed(new IllegalStateException("Google Play services is missing."));
    }
}
