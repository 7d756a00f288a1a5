// Stand-in for ML Kit's MLTask (a task run on its task queue), under the name the app uses.
package vision;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import legacy.LegacyDetector;
import com.google.mlkit.vision.text.Text;

public abstract class BaseDetector {
    public final LegacyDetector queue;

    public BaseDetector(LegacyDetector queue) {
        this.queue = queue;
    }

    public abstract Text detect(InputImage input) throws MlKitException;
}
