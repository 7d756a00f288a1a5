// Stand-in for ML Kit's ExecutorSelector, under the name the app uses.
package vision;

public class DetectorCallbacks {
    public final ExecutorProvider executor;

    public DetectorCallbacks(ExecutorProvider executor) {
        this.executor = executor;
    }
}
