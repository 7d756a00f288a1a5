/*
 * Binds a WakelockHandler to two Flutter BasicMessageChannels named for the toggle and isEnabled
 * calls, or clears both when the handler is null. Both channels use the same codec, built on first
 * use through the lazy codec field, and the same messenger.
 */
package wakelock;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import unnamed.LazyValueFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class WakelockPlusApiSetup {
    public static final WakelockPlusApiSetup instance = new WakelockPlusApiSetup();
    /**
     * LazyKt.lazy defaults to synchronized initialization, so concurrent setUp calls still build
     * just one codec.
     */
    public static final Lazy codec = LazyKt.lazy(new LazyValueFactory(0));

    public static void setUp(WakelockPlusApiSetup setup, BinaryMessenger binaryMessenger, WakelockHandler wakelockHandler) {

        // Dereferences setup, so a null argument fails with NullPointerException before any
        // channel is touched.
        setup.getClass();

        // With an empty suffix the channel names are exactly the constants below.
        String suffix = "";
        if ("".length() > 0) {
            suffix = ".".concat("");
        }
        // Both channels decode with the lazily built codec, which comes from
        // LazyValueFactory(0).
        BasicMessageChannel toggleChannel = new BasicMessageChannel(
                binaryMessenger,
                Intrinsics.stringPlus("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle", suffix),
                (MessageCodec) codec.getValue(),
                null);
        if (wakelockHandler != null) {
            // The same handler is wrapped with index 0 on the toggle channel and index 1 on the
            // isEnabled channel.
            toggleChannel.setMessageHandler(new WakelockMessageHandler(wakelockHandler, 0));
        } else {
            // Removes any handler set on this channel name by an earlier call.
            toggleChannel.setMessageHandler(null);
        }
        BasicMessageChannel isEnabledChannel = new BasicMessageChannel(
                binaryMessenger,
                Intrinsics.stringPlus("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled", suffix),
                (MessageCodec) codec.getValue(),
                null);
        if (wakelockHandler != null) {
            isEnabledChannel.setMessageHandler(new WakelockMessageHandler(wakelockHandler, 1));
        } else {
            isEnabledChannel.setMessageHandler(null);
        }
    }

}
