// Stand-in for the Flutter engine: TraceSection, under the name the app uses; b begins a section.
package f6;

import android.os.Trace;

public final class a_2 {
    public static void b(String name) {
        Trace.beginSection(name);
    }
}
