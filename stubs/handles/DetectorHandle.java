// Stand-in for ML Kit's MobileVisionBase (a recognizer handle around its task), under the name the app uses.
package handles;

import java.util.concurrent.Executor;

import vision.BaseDetector;

public abstract class DetectorHandle {
    public final BaseDetector task;
    public final Executor executor;

    public DetectorHandle(BaseDetector task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
