/*
 * Dispatches the three floating-subtitle calls from Dart into FloatingSubtitleOverlay's static
 * state. handleMethodCall returns true once it has replied, and false otherwise, so the caller can
 * pass the call on. updateFloatingSubtitle arguments are read leniently through string, number and
 * bool, so absent keys fall back to defaults.
 */
package app.brivilin.platform;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.brivilin.MainActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The floating subtitle overlay gets the first look at every main-channel call. It claims
 * showFloatingSubtitle, updateFloatingSubtitle and hideFloatingSubtitle and leaves every other
 * method to MainMethodCallHandler.
 */
public final class DesktopLyricsOverlay {
    private DesktopLyricsOverlay() {
    }

    public static boolean handleMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if ("showFloatingSubtitle".equals(method)) {
            Context context = MainActivity.activityRef.get().getApplicationContext();
            // Without the draw-over-other-apps permission the window would be refused.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
                result.success(false);
                return true;
            }
            FloatingSubtitleOverlay.appContext = context;
            FloatingSubtitleOverlay.rebuildOverlay();
            // rebuildOverlay swallows an addView failure, so isShowing reports whether the window
            // really came up.
            result.success(FloatingSubtitleOverlay.isShowing());
            return true;
        }
        if ("updateFloatingSubtitle".equals(method)) {
            Map args = (Map) call.arguments;
            // coverPath alone stays null when absent, and setState then shows no cover.
            FloatingSubtitleOverlay.setState(new SubtitleState(string(args, "text"), number(args, "readEnd").intValue(),
                    string(args, "nextText"), bool(args, "isPlaying"), bool(args, "canPrevious"), bool(args, "canNext"),
                    number(args, "fontSize").floatValue(), number(args, "highlightColor").intValue(),
                    bool(args, "bandEnabled"), string(args, "style"), bool(args, "locked"),
                    bool(args, "showUnlockButton"), string(args, "lockedToast"), number(args, "progress").floatValue(),
                    string(args, "bookTitle"), string(args, "chapterTitle"), (String) args.get("coverPath")));
            result.success(null);
            return true;
        }
        if ("hideFloatingSubtitle".equals(method)) {
            FloatingSubtitleOverlay.removeOverlay();
            result.success(null);
            return true;
        }
        return false;
    }

    // SubtitleState.hashCode needs every String but coverPath, so a missing one is empty.
    private static String string(Map args, String key) {
        Object value = args.get(key);
        return value instanceof String ? (String) value : "";
    }

    private static Number number(Map args, String key) {
        Object value = args.get(key);
        // Integer and Long both pass. A highlightColor of 0xFFFF0000 sent as a Long keeps its low
        // 32 bits through intValue, giving -65536.
        return value instanceof Number ? (Number) value : 0;
    }

    private static boolean bool(Map args, String key) {
        // Only a real Boolean true counts: null, a missing key or any other type gives false.
        return Boolean.TRUE.equals(args.get(key));
    }
}
