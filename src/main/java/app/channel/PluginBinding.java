package app.channel;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Immutable holder for the objects handed to a plugin when it attaches; every field is assigned
 * once in the constructor and never reassigned.
 */
public final class PluginBinding {

    public final Context context;

    public final FlutterEngine messenger;

    public final BinaryMessenger registrar;

    public final FlutterRenderer renderer;

    public final PlatformViewRegistry platformViews;

    public final FlutterPlugin.FlutterAssets textures;

    public PluginBinding(
            Context context,
            FlutterEngine messenger,
            BinaryMessenger registrar,
            FlutterRenderer renderer,
            PlatformViewRegistry platformViews,
            FlutterPlugin.FlutterAssets textures

    ) {
        this.context = context;
        this.messenger = messenger;
        this.registrar = registrar;
        this.renderer = renderer;
        this.platformViews = platformViews;
        this.textures = textures;
    }
}
