// Stand-in for the Flutter engine: the in-memory messenger, which also plays the Dart side.
// Dart-side calls come in through dartSend; everything the app sends to Dart is recorded in sentToDart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    /** Each entry is {channel, message}, in the order the app sent them. */
    public final List<Object[]> sentToDart = new ArrayList<>();

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        sentToDart.add(new Object[]{channel, message});
        // Delivery and reply happen synchronously on the calling thread here, while the engine
        // passes messages through native code and replies later on the platform thread.
        BinaryMessageHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            dart.onMessage(message, callback == null ? reply -> { } : callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public boolean hasMessageHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** Dart sends a message to the app; a channel with no handler answers null (notImplemented). */
    public void dartSend(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
        } else {
            handler.onMessage(message, callback);
        }
    }

    /** Dart answers the app's messages on a channel. */
    public void setDartHandler(String channel, BinaryMessageHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** The entry point that was run, or null while no Dart is executing. */
    public DartEntrypoint executedEntrypoint;

    public boolean isExecutingDart() {
        return executedEntrypoint != null;
    }

    /** Runs Dart once; a second call while Dart is executing is ignored, as in the engine. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
        if (executedEntrypoint == null) {
            executedEntrypoint = dartEntrypoint;
        }
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /**
         * The engine's default entry point also carries the app bundle path found by its loader;
         * only the function name is kept here.
         */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
