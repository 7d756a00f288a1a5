/*
 * Robolectric tests for the backup_document channel: picking a document with ACTION_OPEN_DOCUMENT,
 * then checking, opening, copying, closing and releasing it by URI. Each test builds MainActivity,
 * installs TestMediaStore as the provider, and writes BYTES into a cache file added as a row.
 * MISSING names no row. pick() sends the Dart call with a callback and returns the holder, and
 * pickerAnswers() feeds the picker result back to the activity, so the reply fills in only after
 * both. The KernelDescriptors shadows let a handed-out descriptor be checked through
 * /proc/self/fd.
 */
package app.brivilin.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.brivilin.AppStart;
import app.brivilin.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The backup document comes from a test provider (TestMediaStore) serving a file of known bytes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KernelDescriptors.Stat.class, KernelDescriptors.Parcel.class})
public class BackupDocumentTest {
    private static final byte[] BYTES = "backup archive bytes".getBytes();
    private static final String DOCUMENT = "content://media/external/file/1";
    private static final String MISSING = "content://media/external/file/2";
    private MainActivity activity;
    private DartExecutor dart;
    private TestMediaStore provider;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        provider = TestMediaStore.install();
        File file = new File(activity.getCacheDir(), "media-1");
        Files.write(file.toPath(), BYTES);
        // The first row added to the provider. DOCUMENT is the URI the tests expect it to be
        // served under.
        provider.addFile(file, 0, 0);
    }

    @After
    public void tearDown() {
        // The provider's database is closed after every test.
        provider.db.close();
    }

    private Object[] send(String method, Object args) throws Exception {
        return (Object[]) AppStart.send(dart, "app.brivilin/backup_document", new MethodCall(method, args));
    }

    /** Dart asks for a pick; the picker is started for request 24301, and the reply waits for its result. */
    private Object[][] pick() {
        Object[][] reply = new Object[1][];
        dart.dartSend("app.brivilin/backup_document", new MethodCall("pick", null), r -> reply[0] = (Object[]) r);
        // Idling lets the handler start the picker. The reply stays null until pickerAnswers
        // delivers a result.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private void pickerAnswers(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        // The pick listens only for request 24301. A result for any other code leaves it waiting,
        // as the second test shows.
        assertEquals(24301, started.requestCode);
        // receiveResult feeds the result back for the exact intent that was started. The looper is
        // then idled so the reply is sent.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean open(int fd) {
        // An fd is open while its /proc/self/fd entry exists. closeFd is confirmed by that entry
        // disappearing.
        return new File("/proc/self/fd/" + fd).exists();
    }

    @Test
    public void pickedDocumentIsOpenedCopiedAndClosed() throws Exception {
        Object[][] picked = pick();
        assertNull(picked[0]);
        pickerAnswers(Activity.RESULT_OK, new Intent().setData(Uri.parse(DOCUMENT)));
        assertEquals(DOCUMENT, picked[0][0]);
        // An OK pick persists a permission on the URI, and release() later gives it up.
        assertEquals(Uri.parse(DOCUMENT), activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        assertEquals(true, send("exists", Map.of("uri", DOCUMENT))[0]);
        Map descriptor = (Map) send("openFd", Map.of("uri", DOCUMENT))[0];
        // The fd is a native descriptor number. size is the document's length, 20 bytes for BYTES,
        // and the file-backed document is seekable.
        int fd = (Integer) descriptor.get("fd");
        assertEquals((long) BYTES.length, descriptor.get("size"));
        assertEquals(true, descriptor.get("seekable"));
        assertTrue(open(fd));

        File copy = new File(activity.getFilesDir(), "restore/backup.zip");
        // copyTo answers the number of bytes copied, 20 here, and the copy matches byte for byte.
        assertEquals((long) BYTES.length, send("copyTo", Map.of("uri", DOCUMENT, "path", copy.getPath()))[0]);
        assertArrayEquals(BYTES, Files.readAllBytes(copy.toPath()));

        assertNull(send("closeFd", Map.of("fd", fd))[0]);
        assertFalse(open(fd));
        assertNull(send("release", Map.of("uri", DOCUMENT))[0]);
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void onePickAtATimeAndACancelAnswersNull() throws Exception {
        Object[][] first = pick();
        // A second pick while the first is waiting answers the triple of code, message and null.
        // It does not replace the first pick.
        assertEquals(Arrays.asList("busy", "another pick is in progress", null), Arrays.asList(pick()[0]));
        // A result for another request leaves the pick waiting.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse(MISSING)));
        assertNull(first[0]);
        // A cancel answers null and persists no permission.
        pickerAnswers(Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Object[]{null}, first[0]);
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());

        // The next pick is not busy; an OK result without a document answers like a cancel.
        Object[][] next = pick();
        pickerAnswers(Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Object[]{null}, next[0]);
    }

    @Test
    public void missingDocumentsAndArguments() throws Exception {
        assertEquals(false, send("exists", Map.of("uri", MISSING))[0]);
        assertEquals(false, send("exists", null)[0]);
        // Failures come back as error codes in the first slot: open_failed for a URI with no row,
        // and bad_args when the uri argument is absent.
        assertEquals("open_failed", send("openFd", Map.of("uri", MISSING))[0]);
        assertEquals("bad_args", send("openFd", null)[0]);
        File copy = new File(activity.getFilesDir(), "restore/missing.zip");
        // A failed copy leaves no file at the destination.
        assertEquals("copy_failed", send("copyTo", Map.of("uri", MISSING, "path", copy.getPath()))[0]);
        assertFalse(copy.exists());
        // A missing path argument is bad_args even when the uri exists.
        assertEquals("bad_args", send("copyTo", Map.of("uri", DOCUMENT))[0]);
    }
}
