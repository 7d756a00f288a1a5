// Stand-in for ML Kit's telemetry OnFailureListener lambda, under the name the app uses: a failed
// send records its time so the next send waits.
package overlay;

import listeners.PurchaseUpdateListener;

public class OverlaySettings {
    public final PurchaseUpdateListener logger;
    public final long time;
    public final int kind;

    public OverlaySettings(PurchaseUpdateListener logger, long time, int kind) {
        this.logger = logger;
        this.time = time;
        this.kind = kind;
    }

    public void onFailure(Exception exception) {
        logger.lastLogTime.set(time);
    }
}
