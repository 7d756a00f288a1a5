// Stand-in for the Flutter engine: TraceSection; begin starts a section.
package io.flutter.util;

import android.os.Trace;

public final class TraceSection {
    public static void begin(String name) {
        // The name goes to Trace uncropped here; the engine's TraceSection shortens long names
        // before beginning the section.
        Trace.beginSection(name);
    }
}
