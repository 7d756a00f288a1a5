/*
 * When run, hands the stored list to the stream handler's eventSink.success. kind is stored but
 * never read by run().
 */
package tasks;

import net.syrovel.ConnectivityStreamHandler;

import java.util.ArrayList;

/**
 * Sends a connectivity description to the stream's sink; kind 21 is the connectivity stream's event.
 */
public final class DispatchRunnable implements Runnable {
    public final ConnectivityStreamHandler streamHandler;
    public final ArrayList value;
    public final int kind;

    public DispatchRunnable(ConnectivityStreamHandler streamHandler, ArrayList value, int kind) {
        this.streamHandler = streamHandler;
        this.value = value;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // eventSink is read when the task runs, not when it is built.
        this.streamHandler.eventSink.success(this.value);
    }
}
