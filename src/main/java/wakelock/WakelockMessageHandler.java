/*
 * Answers one wakelock channel message by calling the WakelockHandler and replying with a list.
 * The list has one element on success, or is the three-element list from wrapError when the
 * handler throws.
 */
package wakelock;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The two wakelock_plus Pigeon message handlers merged into one class; variant 0 serves toggle,
// variant 1 serves isEnabled.
public final class WakelockMessageHandler implements BasicMessageChannel.MessageHandler {
    public final WakelockHandler api;
    public final int variant;

    public WakelockMessageHandler(WakelockHandler api, int variant) {
        this.api = api;
        this.variant = variant;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        List wrapped;
        // Any variant other than 0 is served as isEnabled, so the message content is ignored
        // there.
        switch (this.variant) {
            case 0:
                // The incoming message is a list whose first element is the decoded ToggleMessage.
                ToggleMessage msgArg = (ToggleMessage) ((List) message).get(0);
                try {
                    this.api.toggle(msgArg);
                    // A void call still answers with a one-element list holding null, which marks
                    // success.
                    wrapped = Collections.singletonList(null);
                } catch (Throwable exception) {
                    wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
                return;
            default:
                try {
                    wrapped = Collections.singletonList(this.api.isEnabled());
                } catch (Throwable exception) {
                    wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
                return;
        }
    }

    /**
     * The Pigeon error reply: class name, message, and the cause with the stack trace.
     */
    public static List wrapError(Throwable exception) {
        // Three positional entries, e.g. for new IllegalStateException("x"):
        // "IllegalStateException", "java.lang.IllegalStateException: x", then "Cause: null,
        // Stacktrace: " followed by the trace.
        ArrayList list = new ArrayList();
        list.add(exception.getClass().getSimpleName());
        list.add(exception.toString());
        list.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return list;
    }
}
