// Stand-in for the Flutter engine: the engine's native interface. The stand-in engine has no native
// library, so there is nothing to load or to tell about the display's refresh rate.
package io.flutter.embedding.engine;

import android.content.Context;

public class FlutterJNI {
    public void loadLibrary(Context context) {
    }

    public void updateRefreshRate() {
    }
}
