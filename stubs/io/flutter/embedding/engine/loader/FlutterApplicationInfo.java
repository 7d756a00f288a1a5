// Stand-in for the Flutter engine: FlutterApplicationInfo, only the native libraries directory.
package io.flutter.embedding.engine.loader;

public class FlutterApplicationInfo {
    public String nativeLibraryDir;
}
