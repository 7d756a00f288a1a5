// Stand-in for the Flutter engine: the renderer, which is the engine's TextureRegistry.
package io.flutter.embedding.engine.renderer;

import io.flutter.view.TextureRegistry;

public class FlutterRenderer implements TextureRegistry {
}
