// Stand-in for the Flutter engine: holds the in-memory messenger and the added plugins.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        // The texture registry, platform view registry and assets are null here, while the engine
        // hands plugins real ones.
        plugins = new PluginRegistry(this, new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), this, dartExecutor, null, null, null));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
