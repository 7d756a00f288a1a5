// Stand-in for ML Kit's MobileVisionBase (a recognizer handle around its task), under the name the app uses.
package handles;

import com.google.android.gms.tasks.Task;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;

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
    public Task<Text> process(InputImage input) {
        Task<Text> pending = new Task<>();
        executor.execute(() -> {
            Text result;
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
