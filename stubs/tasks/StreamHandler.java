// Stand-in for a Play services Task, under the name the app uses: a finished task whose listeners
// run when dispatch() is called.
package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public class StreamHandler {
    public final Queue<ScheduledAction> listenerQueue = new ArrayDeque<>();
    public final Exception exception;

    public StreamHandler(Exception exception) {
        this.exception = exception;
    }

    public static StreamHandler failed(Exception exception) {
        return new StreamHandler(exception);
    }

    public synchronized void dispatch() {
        ScheduledAction action;
        while ((action = listenerQueue.poll()) != null) {
            action.onComplete(this);
        }
    }
}
