// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): SynchronizationGuard.CriticalSection, under the name the app uses.
package E3;

public interface b_2 {
    Object f();
}
