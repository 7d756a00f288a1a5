/*
 * Checks crash reporting from end to end under Robolectric. An uncaught exception on a worker
 * thread passes through the application's handler into a report file. Dart then reads that report
 * over the "app.brivilin/main" channel and acknowledges it. A class-wide previous handler records
 * whatever the app's handler passes on, so a test can check that the chain continues. The store's
 * rotation and size cap are tested directly. The last test seeds exit records in the shadow
 * activity manager and expects exactly one uncaught-exception report and one exit-info report,
 * even when the list is read twice.
 */
package app.brivilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Process;
import app.brivilin.callbacks.CallbackDispatcher;
import app.brivilin.platform.CrashReportStore;
import app.brivilin.platform.PendingCrashReport;
import app.brivilin.platform.PendingUncaughtException;
import app.sequence.PredicateFunction;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Holds the default handler from before this class, so restoreHandler can put it back and
     * later test classes see the same default.
     */
    private static Thread.UncaughtExceptionHandler original;
    /**
     * A copy-on-write list, because the handler appends from the worker thread while the test
     * thread reads the list after join.
     */
    private static final List<Throwable> handedOn = new CopyOnWriteArrayList<>();

    // Robolectric has no default handler, so without one the app's handler would end the JVM; this
    // one is in place before the application installs its own over it.
    @BeforeClass
    public static void installPreviousHandler() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
    }

    @AfterClass
    public static void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * AppStart.send replies with an Object[] whose element 0 is the channel's result; here that
     * result is a list of maps that carry "id" and "content" keys.
     */
    private static List<Map<String, String>> pending(DartExecutor dart) throws InterruptedException {
        return (List<Map<String, String>>) ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("getPendingAndroidCrashReports", null)))[0];
    }

    @Test
    public void uncaughtExceptionBecomesReportThatDartReadsAndAcknowledges() throws Exception {
        // The activity must be fully set up so that the Flutter engine exists and the main channel
        // has a handler to answer.
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        IllegalStateException thrown = new IllegalStateException("transfer failed");
        Thread worker = new Thread(() -> {
            throw thrown;
        }, "worker");
        worker.start();
        // join makes sure the uncaught-exception handler has finished before the assertions; the
        // throw ends only the worker thread.
        worker.join();
        // The app's handler passed the very same throwable on to the handler from
        // installPreviousHandler.
        assertTrue(handedOn.contains(thrown));

        List<Map<String, String>> reports = pending(dart);
        assertEquals(1, reports.size());
        String id = reports.get(0).get("id");
        String content = reports.get(0).get("content");
        // The report is line-based key=value text, so the thread name given at creation appears as
        // its own line.
        assertTrue(content, content.contains("threadName=worker\n"));
        // The exception line is followed directly by two-space-indented "at" frames, and the first
        // frame is this test's lambda.
        assertTrue(content, content.contains("java.lang.IllegalStateException: transfer failed\n  at app.brivilin.CrashReportTest"));
        // PredicateFunction(8) parses the stored report back into a PendingUncaughtException, so
        // the written format must round-trip.
        PendingUncaughtException parsed = (PendingUncaughtException) new PredicateFunction(8).invoke(new PendingCrashReport(id, content));
        assertEquals(Process.myPid(), parsed.pid);
        // The first 13 characters of the file name are read as milliseconds and must fall within
        // one second of the parsed timestamp.
        assertEquals(Long.parseLong(id.substring(0, 13)), parsed.timestampMillis, 1000);

        // A name that the store never writes is no report: it is neither listed nor deleted.
        File directory = ((BrivilinApplication) RuntimeEnvironment.getApplication()).crashReporter.store.directory;
        File other = new File(directory, "notes.log");
        Files.write(other.toPath(), "keep".getBytes(StandardCharsets.UTF_8));
        // The list holds the real id, a foreign file name and a "../" path; the reply array has
        // one element, the success result.
        Object[] acknowledged = (Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("acknowledgeAndroidCrashReports", Arrays.asList(id, "notes.log", "../" + id)));
        assertEquals(1, acknowledged.length);
        assertTrue(pending(dart).isEmpty());
        // Only the real report file is removed from the store directory.
        assertFalse(new File(directory, id).exists());
        assertTrue(other.exists());
    }

    @Test
    public void storeKeepsTheNewestEightAndCapsTheirSize() throws Exception {
        // A separate "reports" directory under the cache, so this store shares no files with the
        // application's reporter.
        CrashReportStore store = new CrashReportStore(new File(RuntimeEnvironment.getApplication().getCacheDir(), "reports"));
        // Ten writes with timestamps 1 to 10; keeping the newest eight drops 1 and 2, and the list
        // is returned oldest first, from "report 3" to "report 10".
        for (long timestamp = 1; timestamp <= 10; timestamp++) {
            store.write("report " + timestamp, timestamp);
        }
        List<PendingCrashReport> kept = store.loadReports();
        assertEquals(8, kept.size());
        assertEquals("report 3", kept.get(0).reportContent);
        assertEquals("report 10", kept.get(7).reportContent);

        // 2-byte characters: the cut steps back to a character boundary and the marker fits the cap.
        char[] big = new char[40000];
        Arrays.fill(big, 'é');
        String name = store.write(new String(big), 11);
        File file = new File(store.directory, name);
        // The cap includes the truncation marker, not just the kept text.
        assertTrue(file.length() <= 64 * 1024);
        String content = store.readFile(file);
        assertTrue(content.endsWith("\n...[truncated]"));
        // No U+FFFD replacement character means no two-byte sequence was split when the file is
        // decoded.
        assertFalse(content.contains("\uFFFD"));
        // The eleventh write evicted one more old report, so the count stays at eight.
        assertEquals(8, store.listReportFiles().size());
    }

    @Test
    public void exitAlreadyCoveredByAStoredReportIsNotListedTwice() throws Exception {
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        Context context = RuntimeEnvironment.getApplication();
        // Calling the dispatcher directly on the test thread stores an uncaught-exception report
        // for this process without ending the thread.
        new CallbackDispatcher(((BrivilinApplication) context).crashReporter, 3).invoke(Thread.currentThread(), new RuntimeException("stored"));
        ShadowActivityManager activityManager = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        long now = System.currentTimeMillis();
        // Three exits: a crash with this process's pid, an ANR with another pid and a
        // user-requested exit with a third.
        activityManager.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setPid(Process.myPid()).setReason(ApplicationExitInfo.REASON_CRASH).setTimestamp(now + 1000).build());
        activityManager.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setPid(Process.myPid() + 1).setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(now + 2000).build());
        activityManager.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setPid(Process.myPid() + 2).setReason(ApplicationExitInfo.REASON_USER_REQUESTED).setTimestamp(now + 3000).build());

        // Two reads must give the same two sources, so listing neither acknowledges nor duplicates
        // anything.
        for (int read = 0; read < 2; read++) {
            List<String> sources = new ArrayList<>();
            for (Map<String, String> report : pending(dart)) {
                sources.add(report.get("content").split("\n")[1]);
            }
            assertEquals(Arrays.asList("source=uncaught_exception", "source=application_exit_info"), sources);
        }
    }
}
