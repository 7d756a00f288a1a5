// Stand-in for ML Kit's MobileVisionBase (a recognizer handle around its task), under the name the app uses.
package handles;

import com.google.android.gms.tasks.Task;

import inputs.DetectorInput;
import results.DetectorResult;

import java.util.concurrent.Executor;

import vision.BaseDetector;

public abstract class DetectorHandle {
    public final BaseDetector task;
    public final Executor executor;

    public DetectorHandle(BaseDetector task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }

    // Runs the task's detect on the executor; the returned Task completes with its result or error.
    public Task<DetectorResult> process(DetectorInput input) {
        Task<DetectorResult> pending = new Task<>();
        executor.execute(() -> {
            DetectorResult result;
            try {
                result = task.detect(input);
            } catch (Exception e) {
                pending.setException(e);
                return;
            }
            pending.setResult(result);
        });
        return pending;
    }
}
