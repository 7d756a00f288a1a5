// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): EventStoreConfig, only the clean-up age.
package com.google.android.datatransport.runtime.scheduling.persistence;

public class EventStoreConfig {
    public long eventCleanUpAge;
}
