/*
 * Exercises the open-with path end to end. OpenWithActivity copies incoming document URIs under
 * files/open_with and starts MainActivity with the copies' paths plus event and item ids.
 * MainActivity then sends them to Dart as onOpenFile on app.brivilin/main, and they stay pending
 * until Dart acknowledges each item. The helpers drive this: openWith runs the first activity,
 * await pumps the main looper until a condition holds, call sends a method call as Dart would, and
 * onOpenFile reads the first message sent to Dart. PendingEvents' SharedPreferences store and the
 * cleanup of idle copies are also checked directly.
 */
package app.brivilin.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import app.brivilin.AppStart;
import app.brivilin.MainActivity;
import app.brivilin.OpenWithActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared documents come from a test provider (TestMediaStore) serving files of known bytes. */
@RunWith(RobolectricTestRunner.class)
public class OpenWithTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The store and the running activity are statics; each test starts from a cold process.
        MainActivity.pendingEventStore = null;
        MainActivity.activityRef = null;
    }

    /**
     * Polls for up to ten seconds, draining the main looper between checks so work posted to it
     * can run. It returns silently on timeout, which leaves the assertions that follow to fail.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Another app hands the intent to OpenWithActivity; answers the intent it starts MainActivity with. */
    private static Intent openWith(Intent intent) throws Exception {
        OpenWithActivity activity = Robolectric.buildActivity(OpenWithActivity.class, intent).setup().get();
        // The start can come only after copying finishes, so the helper waits for it before
        // checking that OpenWithActivity finished itself.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Object call(DartExecutor dart, String method, Object args) throws Exception {
        // The reply is an array, and only its element 0, the result, is read.
        return ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall(method, args)))[0];
    }

    private static List<Map<String, String>> onOpenFile(DartExecutor dart) throws Exception {
        await(() -> !dart.sentToDart.isEmpty());
        // Each sentToDart entry pairs a channel with its message; element 1 is the MethodCall, and
        // only the first message sent is examined.
        MethodCall call = (MethodCall) dart.sentToDart.get(0)[1];
        assertEquals("onOpenFile", call.method);
        return (List<Map<String, String>>) call.arguments;
    }

    private Uri document(TestMediaStore provider, int id, String text) throws Exception {
        // The name media-<id> in the cache folder is what TestMediaStore.openFile serves for an
        // item URI. addFile's row gets the next SQLite _id (1, then 2), so the ids passed here
        // must follow insertion order from 1.
        File file = new File(context.getCacheDir(), "media-" + id);
        Files.write(file.toPath(), text.getBytes());
        provider.addFile(file, 0, 0);
        return Uri.parse("content://media/external/file/" + id);
    }

    @Test
    public void sharedDocumentsAreCopiedAndReachDart() throws Exception {
        TestMediaStore provider = TestMediaStore.install();
        // The two documents have different bytes, so each copy can be matched to its own source.
        ArrayList<Uri> uris = new ArrayList<>(List.of(document(provider, 1, "first book"), document(provider, 2, "second")));
        Intent started = openWith(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));

        ArrayList<String> copies = started.getStringArrayListExtra("app.brivilin.extra.OPEN_WITH_FILES");
        String eventId = started.getStringExtra("app.brivilin.extra.OPEN_WITH_EVENT_ID");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Item ids are the event id, a colon and the item's index in the share: 0 and 1 here.
        assertEquals(List.of(eventId + ":0", eventId + ":1"), started.getStringArrayListExtra("app.brivilin.extra.OPEN_WITH_ITEM_IDS"));
        // Each copy lies in its own subfolder of files/open_with, so the copy's grandparent is
        // that folder.
        assertEquals(new File(context.getFilesDir(), "open_with").getCanonicalPath(), new File(copies.get(0)).getParentFile().getParentFile().getCanonicalPath());
        assertArrayEquals("first book".getBytes(), Files.readAllBytes(new File(copies.get(0)).toPath()));
        assertArrayEquals("second".getBytes(), Files.readAllBytes(new File(copies.get(1)).toPath()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        DartExecutor dart = main.getFlutterEngine().getDartExecutor();
        List<Map<String, String>> items = List.of(
                Map.of("eventId", eventId, "itemId", eventId + ":0", "path", copies.get(0)),
                Map.of("eventId", eventId, "itemId", eventId + ":1", "path", copies.get(1)));
        assertEquals(items, onOpenFile(dart));
        // Once the files are delivered, the intent MainActivity holds no longer carries them.
        assertFalse(main.getIntent().hasExtra("app.brivilin.extra.OPEN_WITH_FILES"));
        // Sending onOpenFile does not clear anything: the same two items are still pending.
        assertEquals(items, call(dart, "getPendingOpenWithFiles", null));

        // Acknowledging item 0 answers null, removes it from the pending list and deletes its
        // copy; item 1 and its file stay.
        assertNull(call(dart, "acknowledgeOpenWithItems", List.of(eventId + ":0")));
        assertEquals(items.subList(1, 2), call(dart, "getPendingOpenWithFiles", null));
        assertFalse(new File(copies.get(0)).exists());
        assertTrue(new File(copies.get(1)).exists());
    }

    @Test
    public void viewWithoutUriOnlyOpensMainActivity() throws Exception {
        // ACTION_VIEW without data gives nothing to copy, so no extras and no open_with folder
        // appear, and Dart gets no message even after the looper drains.
        Intent started = openWith(new Intent(Intent.ACTION_VIEW));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("app.brivilin.extra.OPEN_WITH_FILES"));
        assertFalse(new File(context.getFilesDir(), "open_with").exists());
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class, started).setup().get().getFlutterEngine().getDartExecutor();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dart.sentToDart.isEmpty());
    }

    @Test
    public void runningMainActivityGetsFileUrisInPlaceAndLosesFailedCopies() throws Exception {
        // MainActivity is already running, so the shared files reach it through newIntent rather
        // than through a fresh create.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestMediaStore.install();
        File book = new File(context.getFilesDir(), "book.epub");
        Files.write(book.toPath(), new byte[3]);
        // A file holds the copies' folder name, so no folder for the copies can be made.
        Files.write(new File(context.getFilesDir(), "open_with").toPath(), new byte[0]);
        // Three sources go in. The file URI is passed on with its own path and no copy. The
        // content URI cannot be copied, since there is no media-9 file and no folder for copies.
        // The https URI is dropped. Only the first reaches Dart.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                new ArrayList<>(List.of(Uri.fromFile(book), Uri.parse("content://media/external/file/9"), Uri.parse("https://x/y"))));
        Intent started = openWith(share);
        main.newIntent(started);
        List<Map<String, String>> items = onOpenFile(main.get().getFlutterEngine().getDartExecutor());
        assertEquals(1, items.size());
        assertEquals(book.getPath(), items.get(0).get("path"));
    }

    @Test
    public void storeRecordsEachEventOnceAndCompletesIt() throws Exception {
        List<String> paths = List.of("/a", "/b");
        // A blank event id records nothing and answers an empty list.
        assertEquals(List.of(), PendingEvents.recordEvent(context, " ", paths, null));
        // Paths are stored one per item under pending_item.<itemId>.
        assertEquals(List.of("e:0", "e:1"), PendingEvents.recordEvent(context, "e", paths, List.of("x", "y")));
        // Recording again keeps what was stored.
        assertEquals(List.of("e:0", "e:1"), PendingEvents.recordEvent(context, "e", List.of("/c"), null));
        SharedPreferences prefs = context.getSharedPreferences("brivilin_open_with", Context.MODE_PRIVATE);
        assertEquals("/a", prefs.getString("pending_item.e:0", null));

        BackupDocumentManager store = PendingEvents.getStore(context);
        // nocolon and e:7 name no recorded item, yet the call answers true. Once both real items
        // are acknowledged, event e is marked completed and its event, pending and acknowledged
        // keys are removed.
        assertTrue(store.acknowledgeItems(List.of("e:0", "e:1", "nocolon", "e:7")));
        assertTrue(prefs.contains("completed_event.e"));
        assertFalse(prefs.contains("event_items.e") || prefs.contains("pending_item.e:1") || prefs.contains("acked_item.e:0"));
        // A completed event is not recorded again.
        PendingEvents.recordEvent(context, "e", paths, null);
        assertFalse(prefs.contains("event_items.e"));

        // An event left by an earlier process is acknowledged when Dart next lists pending files.
        PendingEvents.recordEvent(context, "old", paths, null);
        // Clearing the static store makes the next MainActivity load it afresh, so "old" counts as
        // left by an earlier process.
        MainActivity.pendingEventStore = null;
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        // Listing the pending files answers nothing for "old" and marks it completed.
        assertEquals(List.of(), call(dart, "getPendingOpenWithFiles", null));
        assertTrue(prefs.contains("completed_event.old"));
    }

    private File copy(File root, String name, int size, long ageMillis) throws Exception {
        // Creates <root>/open_with/<name>/doc.pdf with size bytes and back-dates both the file and
        // its folder by ageMillis, so the copy looks idle for that long.
        File dir = new File(root, "open_with/" + name);
        File file = new File(dir, "doc.pdf");
        dir.mkdirs();
        Files.write(file.toPath(), new byte[size]);
        long time = System.currentTimeMillis() - ageMillis;
        file.setLastModified(time);
        dir.setLastModified(time);
        return file;
    }

    @Test
    public void cleanupDeletesOnlyUnreferencedCopiesIdleForTenMinutes() throws Exception {
        // 11 minutes is past the ten-minute limit in the test's name; 9 minutes is inside it.
        File stale = copy(context.getFilesDir(), "1", 100, 11 * 60000);
        File staleCache = copy(context.getCacheDir(), "2", 20, 11 * 60000);
        File fresh = copy(context.getFilesDir(), "3", 7, 9 * 60000);
        File referenced = copy(context.getFilesDir(), "4", 5, 11 * 60000);
        PendingEvents.recordEvent(context, "kept", List.of(referenced.getPath()), null);
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();

        // The answer is bytes freed. stale (100) plus staleCache (20) gives 120, so copies under
        // cache/open_with are swept too. fresh (7 bytes, idle 9 minutes) and referenced (5 bytes,
        // still pending for event "kept") are kept.
        assertEquals(120L, call(dart, "cleanupOpenWithFiles", null));
        assertFalse(stale.getParentFile().exists() || staleCache.getParentFile().exists());
        assertTrue(fresh.exists() && referenced.exists());
    }
}
