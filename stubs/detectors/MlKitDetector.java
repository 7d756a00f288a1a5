// Stand-in for ML Kit's bundled/dynamite text recognizer, under the name the app uses. The native
// model is not present here, so it reads text with Tesseract the way LegacyDetector does.
package detectors;

import android.content.Context;

import app.core.EventLogger;
import legacy.LegacyDetector;
import reflect.ReflectionBuilder;

public class MlKitDetector extends LegacyDetector {
    public final ReflectionBuilder options;
    public final EventLogger logger;

    public MlKitDetector(Context context, ReflectionBuilder options, EventLogger logger) {
        super(context);
        this.options = options;
        this.logger = logger;
    }
}
