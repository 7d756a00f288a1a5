// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): ClientHealthMetricsStore.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
}
