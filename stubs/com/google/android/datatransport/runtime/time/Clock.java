// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): Clock.
package com.google.android.datatransport.runtime.time;

public interface Clock {
    long getTime();
}
