/*
 * The constructor reads the app version once, and every report reuses it. toPendingReport writes
 * one plain key=value text per process exit. It opens with appendHeader's fixed title, source and
 * timestamp lines, then the device and exit fields, then an optional capped trace. Everything here
 * that reads ApplicationExitInfo needs API 30 or later.
 */
package app.brivilin.crash;

import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import app.brivilin.platform.CrashReportStore;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Holds what a crash report needs about the app (store, version, process) and writes the report
 * texts. The uncaught-exception report itself is built by CallbackDispatcher kind 3; historical
 * process exits (API 30+) are turned into reports by toPendingReport.
 */
public final class AndroidCrashReporter {
    // Trace text taken from an exit's trace stream is capped, the store caps the whole report.
    private static final int MAX_TRACE_BYTES = 32768;
    public final Context context;
    public final CrashReportStore store;
    public final String appVersion;

    public AndroidCrashReporter(Context context, CrashReportStore store) {
        this.context = context;
        this.store = store;
        String version = "unknown";
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from API 28; older releases use the int versionCode field.
            // A version name with code 45 gives "name (45)", and any failed lookup leaves
            // "unknown".
            long versionCode = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
            version = info.versionName + " (" + versionCode + ")";
        } catch (Exception ignored) {
        }
        this.appVersion = version;
    }

    // PredicateFunction kind 8 reads source=, timestampMs= and pid= from the first lines.
    public static void appendHeader(long timestampMillis, String source, StringBuilder sb) {
        sb.append("Brivilin Android crash report\n");
        sb.append("source=");
        sb.append(source);
        sb.append('\n');
        sb.append("timestampMs=");
        sb.append(timestampMillis);
        sb.append('\n');
    }

    public String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // Before API 28 the package name is used in place of the process name.
        return this.context.getPackageName();
    }

    // Identifies one process exit across reads of the exit history.
    public static String fingerprint(ApplicationExitInfo info) {
        // Timestamp, pid and reason are joined by colons: timestamp 5000, pid 42 and reason 2 give
        // "5000:42:2".
        return info.getTimestamp() + ":" + info.getPid() + ":" + info.getReason();
    }

    public String toPendingReport(ApplicationExitInfo info) {
        StringBuilder sb = new StringBuilder(8192);
        appendHeader(info.getTimestamp(), "application_exit_info", sb);
        sb.append("appVersion=").append(this.appVersion).append('\n');
        sb.append("processName=").append(info.getProcessName()).append('\n');
        sb.append("pid=").append(info.getPid()).append('\n');
        sb.append("androidSdk=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("reason=").append(info.getReason()).append('\n');
        sb.append("status=").append(info.getStatus()).append('\n');
        sb.append("importance=").append(info.getImportance()).append('\n');
        String description = info.getDescription();
        // The description line appears only when the system recorded one.
        if (description != null) {
            sb.append("description=").append(description).append('\n');
        }
        // getTraceInputStream may give null when no trace was kept, and then no trace section is
        // written. try-with-resources closes the stream either way.
        try (InputStream trace = info.getTraceInputStream()) {
            if (trace != null) {
                byte[] buffer = new byte[MAX_TRACE_BYTES];
                int total = 0;
                int read;
                // read may return fewer bytes than asked, so the loop keeps filling from offset
                // total. It stops at end of stream (-1) or when 32768 bytes are in; anything past
                // that is dropped.
                while (total < buffer.length && (read = trace.read(buffer, total, buffer.length - total)) > 0) {
                    total += read;
                }
                sb.append("trace:\n").append(new String(buffer, 0, total, StandardCharsets.UTF_8)).append('\n');
            }
        } catch (Exception e) {
            // The trace section is appended only after a complete read, so a failure leaves no
            // partial trace, just this line with the exception's class name.
            sb.append("trace unavailable: ").append(e.getClass().getName()).append('\n');
        }
        return sb.toString();
    }
}
