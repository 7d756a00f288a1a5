// Stand-in for the Flutter engine: a named event channel over a BinaryMessenger. Dart's listen and
// cancel come in as method calls and are answered as method calls are; each event goes to Dart as a
// message on the channel in the same envelopes: {event}, {code, message, details} for an error, and
// null for the end of the stream.
package io.flutter.plugin.common;

import android.util.Log;

public final class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
        private final StreamHandler handler;
        private Sink activeSink;

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = (MethodCall) message;
            try {
                if (call.method.equals("listen")) {
                    // The new sink is made only after onCancel returns. That means the old sink
                    // still delivers events during that call, and an exception from that onCancel
                    // falls into the catch below and fails the listen. The engine's channel makes
                    // the new sink active first and only logs such an exception before going on to
                    // onListen.
                    if (activeSink != null) {
                        // A second listen replaces the stream, as in the engine.
                        handler.onCancel(null);
                    }
                    activeSink = new Sink();
                    handler.onListen(call.arguments, activeSink);
                } else if (call.method.equals("cancel")) {
                    if (activeSink == null) {
                        reply.reply(new Object[]{"error", "No active stream to cancel", null});
                        return;
                    }
                    activeSink = null;
                    handler.onCancel(call.arguments);
                } else {
                    reply.reply(null);
                    return;
                }
                reply.reply(new Object[]{null});
            } catch (RuntimeException e) {
                activeSink = null;
                Log.e("EventChannel#" + name, "Failed to " + call.method + " the event stream", e);
                reply.reply(new Object[]{"error", e.getMessage(), null});
            }
        }

        private final class Sink implements EventSink {
            private boolean ended;

            private void send(Object envelope) {
                if (!ended && activeSink == this) {
                    messenger.send(name, envelope, null);
                }
            }

            @Override
            public void success(Object event) {
                send(new Object[]{event});
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                send(new Object[]{errorCode, errorMessage, errorDetails});
            }

            @Override
            public void endOfStream() {
                send(null);
                ended = true;
            }
        }
    }
}
