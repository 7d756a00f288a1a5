// Stand-in for the Flutter engine: a named message channel over a BinaryMessenger. Messages pass
// as Java objects; a message that arrives as a ByteBuffer is decoded with the channel's codec.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class BasicMessageChannel<T> {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this(messenger, name, codec, null);
    }

    /** The last argument stands for BinaryMessenger.TaskQueue; the stand-in runs every handler inline. */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message) {
        send(message, null);
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, message, callback == null ? null : reply -> callback.reply(decode(reply)));
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        // A handler that throws lets the exception out of this stub, while the engine's
        // BasicMessageChannel logs it and replies null.
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMessage(decode(message), reply::reply));
    }

    @SuppressWarnings("unchecked")
    private T decode(Object message) {
        if (message instanceof ByteBuffer && codec != null) {
            return codec.decodeMessage((ByteBuffer) message);
        }
        return (T) message;
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
