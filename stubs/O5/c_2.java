// Stand-in for the Flutter engine: FlutterLoader, under the names the app uses: f the engine's
// native interface, e the application info, g the executor of its background work.
package O5;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.Executor;

public class c_2 {
    public FlutterJNI f = new FlutterJNI();
    public a_2 e = new a_2();
    public Executor g;
}
