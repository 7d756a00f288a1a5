// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): LogEventDropped.Reason, under the name the app uses.
package z3;

public enum c_2 {
    MESSAGE_TOO_OLD
}
