// Stand-in for the Flutter engine: a Pigeon message handler, as ChannelHandler names it; it is the
// engine's BasicMessageChannel.MessageHandler, its reply handed on as a PurchaseUpdateListener.
package channel;

import io.flutter.plugin.common.BasicMessageChannel;

import listeners.PurchaseUpdateListener;

public interface MethodHandler extends BasicMessageChannel.MessageHandler<Object> {
    void handle(Object message, PurchaseUpdateListener reply);

    @Override
    default void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        handle(message, new PurchaseUpdateListener(reply));
    }
}
