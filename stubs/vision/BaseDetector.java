// Stand-in for ML Kit's MLTask (a task run on its task queue), under the name the app uses.
package vision;

import com.google.mlkit.common.MlKitException;
import inputs.DetectorInput;
import legacy.LegacyDetector;
import results.DetectorResult;

public abstract class BaseDetector {
    public final LegacyDetector queue;

    public BaseDetector(LegacyDetector queue) {
        this.queue = queue;
    }

    public abstract DetectorResult detect(DetectorInput input) throws MlKitException;
}
