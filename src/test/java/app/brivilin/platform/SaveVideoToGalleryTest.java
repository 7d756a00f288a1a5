/*
 * Checks saveVideoToGallery, sent over app.brivilin/main, against TestMediaStore. A good save must
 * answer a content URI in the video collection. The bytes read back through that URI must match
 * the source, and its row must carry the given display name and MIME type, the Movies/Brivilin
 * folder and is_pending 0. A save from a missing file must answer SAVE_FAILED and leave only the
 * first row in the table.
 */
package app.brivilin.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import app.brivilin.AppStart;
import app.brivilin.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoToGalleryTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void savesTheVideoIntoMediaStoreAndAnswersItsUri() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The provider is installed after the activity is built but before the call, so the save
        // resolves the "media" authority to this test store.
        TestMediaStore mediaStore = TestMediaStore.install();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        byte[] video = new byte[5 * 1024];
        // A fixed seed gives the same 5 KiB of varied bytes on every run, so a short or shifted
        // copy fails the byte comparison.
        new Random(12).nextBytes(video);
        File file = temp.newFile("recording.webm");
        Files.write(file.toPath(), video);

        Object[] reply = (Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("saveVideoToGallery",
                Map.of("path", file.getPath(), "displayName", "clip.webm", "mimeType", "video/webm")));
        // Element 0 of the reply holds the saved item's URI as a string.
        Uri uri = Uri.parse((String) reply[0]);
        assertTrue(uri.toString().startsWith("content://media/external/video/media/"));
        // Reading goes through TestMediaStore.openFile, which serves cache/media-<id>, so the
        // match shows the bytes were written through the provider under the row's own id.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(video, in.readAllBytes());
        }
        try (Cursor row = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("clip.webm", row.getString(row.getColumnIndexOrThrow("_display_name")));
            assertEquals("video/webm", row.getString(row.getColumnIndexOrThrow("mime_type")));
            assertEquals("Movies/Brivilin", row.getString(row.getColumnIndexOrThrow("relative_path")));
            assertEquals(0, row.getInt(row.getColumnIndexOrThrow("is_pending")));
        }

        // A file that is gone fails the copy: SAVE_FAILED, and the row inserted for it is deleted.
        reply = (Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("saveVideoToGallery",
                Map.of("path", new File(temp.getRoot(), "gone.mp4").getPath(), "displayName", "gone.mp4")));
        assertEquals("SAVE_FAILED", reply[0]);
        try (Cursor rows = mediaStore.db.query("files", null, null, null, null, null, null)) {
            // Only the first video's row remains; the row inserted for the failed save was deleted
            // again.
            assertEquals(1, rows.getCount());
        }
        // Closes the in-memory database at the end of the test.
        mediaStore.db.close();
    }
}
