// Stand-in for a Firebase components Provider<Executor>, under a readable name.
package vision;

public interface ExecutorProvider {
    Object get();
}
