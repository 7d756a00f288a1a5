// Stand-in for ML Kit's bundled/dynamite text recognizer, under the name the app uses. The native
// model is not present here, so loading fails with code 14 (UNAVAILABLE) and detect throws.
package detectors;

import android.content.Context;

import app.core.EventLogger;
import app.norlalia.Detector;
import exceptions.BillingException;
import inputs.DetectorInput;
import reflect.ReflectionBuilder;
import results.DetectorResult;

public class MlKitDetector implements Detector {
    public final Context context;
    public final ReflectionBuilder options;
    public final EventLogger logger;

    public MlKitDetector(Context context, ReflectionBuilder options, EventLogger logger) {
        this.context = context;
        this.options = options;
        this.logger = logger;
    }

    @Override
    public DetectorResult detect(DetectorInput input) {
        throw new IllegalStateException("ML Kit text recognition model is not available");
    }

    @Override
    public void load() throws BillingException {
        throw new BillingException("Waiting for the text optional module to be downloaded", 14);
    }

    @Override
    public void release() {
    }
}
