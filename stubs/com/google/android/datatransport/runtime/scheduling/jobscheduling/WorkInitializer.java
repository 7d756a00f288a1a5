// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): WorkInitializer, its store and scheduler.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public class WorkInitializer {
    public EventStore store;
    public WorkScheduler scheduler;
}
