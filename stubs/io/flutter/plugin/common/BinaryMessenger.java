// Stand-in for the Flutter engine: the messenger between the app and Dart. Messages pass as Java
// objects, not as encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A method reply is null for notImplemented, {value} for success, {code, message, details} for an error. */
        void reply(Object reply);
    }
}
