// Stand-in for the Flutter engine: the registry of textures a plugin can draw into.
package io.flutter.view;

public interface TextureRegistry {
}
