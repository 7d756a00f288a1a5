// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): ClientHealthMetricsStore, under the name the app uses.
package D3;

public interface c_2 {
}
