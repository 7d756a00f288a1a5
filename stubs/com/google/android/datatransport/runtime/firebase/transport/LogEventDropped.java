// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): LogEventDropped, only its Reason.
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {
    public enum Reason {
        MESSAGE_TOO_OLD
    }
}
