// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): TransportContext, under the name the app uses.
package w3;

public class i_2 {
}
