// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): EventStore, under the name the app uses.
package D3;

public interface d_2 {
}
