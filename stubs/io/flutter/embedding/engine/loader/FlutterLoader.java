// Stand-in for the Flutter engine: FlutterLoader, its engine's native interface, application info
// and the executor of its background work, and its InitResult (the files and code-cache paths).
package io.flutter.embedding.engine.loader;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.Executor;

public class FlutterLoader {
    public FlutterJNI flutterJNI = new FlutterJNI();
    public FlutterApplicationInfo flutterApplicationInfo = new FlutterApplicationInfo();
    public Executor executorService;

    public static class InitResult {
        public final String filesPath;
        public final String codeCachePath;

        public InitResult(String filesPath, String codeCachePath) {
            this.filesPath = filesPath;
            this.codeCachePath = codeCachePath;
        }
    }
}
