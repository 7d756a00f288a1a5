// Stand-in for a Play services OnFailureListener completion entry, under the name the app uses.
package tasks;

import overlay.OverlaySettings;

public class ScheduledAction {
    public final Scheduler scheduler;
    public final OverlaySettings listener;

    public ScheduledAction(Scheduler scheduler, OverlaySettings listener) {
        this.scheduler = scheduler;
        this.listener = listener;
    }

    public void onComplete(StreamHandler task) {
        if (task.exception != null) {
            Exception exception = task.exception;
            scheduler.execute(() -> listener.onFailure(exception));
        }
    }
}
