// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): SynchronizationGuard, only its CriticalSection.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }
}
