package app.brivilin.platform;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The floating desktop-lyrics overlay gets the first look at every main-channel call. Its own
 * methods are not part of this app's tree, so it claims no call and MainMethodCallHandler answers
 * every method itself.
 */
public final class DesktopLyricsOverlay {
    private DesktopLyricsOverlay() {
    }

    public static boolean handleMethodCall(MethodCall call, MethodChannel.Result result) {
        return false;
    }
}
