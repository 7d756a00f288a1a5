/*
 * Immutable holder that bundles the Android context with the Flutter engine parts a plugin needs:
 * the binary messenger, the renderer, the platform-view registry and asset lookup. The constructor
 * stores each argument unchanged in a public final field and checks none of them, so a null passed
 * in stays null.
 */
package app.channel;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public final class PluginBinding {

    public final Context context;

    public final FlutterEngine flutterEngine;

    /**
     * The messenger over which method-channel calls travel between Dart and the platform side.
     */
    public final BinaryMessenger binaryMessenger;

    public final FlutterRenderer renderer;

    public final PlatformViewRegistry platformViews;

    public final FlutterPlugin.FlutterAssets flutterAssets;

    public PluginBinding(
            Context context,
            FlutterEngine flutterEngine,
            BinaryMessenger binaryMessenger,
            FlutterRenderer renderer,
            PlatformViewRegistry platformViews,
            FlutterPlugin.FlutterAssets flutterAssets

    ) {
        this.context = context;
        this.flutterEngine = flutterEngine;
        this.binaryMessenger = binaryMessenger;
        this.renderer = renderer;
        this.platformViews = platformViews;
        this.flutterAssets = flutterAssets;
    }
}
