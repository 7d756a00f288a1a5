// Stand-in for the datatransport runtime (com.google.android.datatransport, not served as a jar): ClientMetrics.Builder, under the name the app uses.
package m2;

import java.util.List;

public class g_2 {
    public Object a;
    public List b;
    public Object c;
    public String d;
}
