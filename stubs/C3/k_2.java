// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): Uploader (i = the event store), under the name the app uses.
package C3;

public class k_2 {
    public D3.d_2 i;
}
