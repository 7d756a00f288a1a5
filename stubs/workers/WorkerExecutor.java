// Stand-in for an ML Kit/Play services worker thread pool, under the name the app uses: kind is the
// pool's thread priority hint, threads are made on demand.
package workers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerExecutor implements Executor {
    public final int kind;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public WorkerExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
