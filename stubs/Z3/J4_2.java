// Stand-in for ML Kit's task tracer (not served as a jar), under the names the app uses: a opens a
// trace section, close ends it; f holds the tracers by name.
package Z3;

import android.os.Trace;

import java.util.HashMap;

public class J4_2 {
    public static final HashMap f = new HashMap();
    public final String name;

    public J4_2(String name) {
        this.name = name;
    }

    public void a() {
        if (name != null) {
            Trace.beginSection(name);
        }
    }

    public void close() {
        if (name != null) {
            Trace.endSection();
        }
    }
}
