// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): Uploader, only its event store.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public class Uploader {
    public EventStore eventStore;
}
