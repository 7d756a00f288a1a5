// Stand-in for Play services tasks' executor type, under the name the app uses.
package tasks;

import java.util.concurrent.Executor;

public interface Scheduler extends Executor {
}
