/*
 * Robolectric tests for the book scan on the main channel. startSmartBookScan reads MediaStore
 * rows from TestMediaStore, filters them by extension, size and hidden path, sends progress and
 * pages of books to Dart, and answers the count. A BookFileObserver on a temporary folder then
 * reports files moved in whole, until stopBookScan switches reporting off.
 * BookScanner.scanDirectory is called directly to test the folder walk's limits. Messages are read
 * from dart.sentToDart by index, so each test notes the count before acting and looks only at what
 * follows.
 */
package app.brivilin.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.brivilin.AppStart;
import app.brivilin.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The books the scan reaches come from MediaStore rows (TestMediaStore) pointing at temporary files;
 * the fixed folders under /storage/emulated/0 do not exist here, so their walk finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BookScanTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MainActivity activity;
    private DartExecutor dart;
    private TestMediaStore mediaStore;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        // Installed after the activity is built. Each test adds its rows before starting a scan.
        mediaStore = TestMediaStore.install();
    }

    @After
    public void tearDown() {
        mediaStore.db.close();
    }

    private File book(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // Files are zero-filled to a given size, because the scan keeps only files of at least
        // 1024 bytes.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private Object send(String method, Object args) throws Exception {
        return ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall(method, args)))[0];
    }

    /** The {method, arguments} the app sent to Dart from message index `from` on. */
    private List<Object[]> sentSince(int from) {
        List<Object[]> calls = new ArrayList<>();
        for (Object[] sent : dart.sentToDart.subList(from, dart.sentToDart.size())) {
            calls.add(new Object[]{((MethodCall) sent[1]).method, ((MethodCall) sent[1]).arguments});
        }
        return calls;
    }

    /** Runs the main looper for up to `millis`, or until the app sends Dart something after `from`. */
    private void awaitSent(int from, long millis) throws Exception {
        // Polls the main looper every 10 ms because the observer's events arrive on another
        // thread. The loop stops as soon as sentToDart grows past from, or the time runs out.
        for (long end = System.currentTimeMillis() + millis; dart.sentToDart.size() == from && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Map<String, Object> map(File file, long lastModified, String mimeType) {
        // Builds the expected entry for a book. lastModified is passed in because MediaStore rows
        // report date_modified in seconds times 1000, while watcher entries use the file's own
        // time.
        return Map.of("path", file.getPath(), "name", file.getName(), "size", file.length(), "lastModified", lastModified, "mimeType", mimeType);
    }

    @Test
    public void scanSendsPagesAndCountThenWatcherReportsNewBooksUntilStopped() throws Exception {
        // Adds 51 epub rows with dates 1000 to 1050, so book-50 is the newest and the results need
        // two pages: 50 and 1.
        for (int i = 0; i < 51; i++) {
            mediaStore.addFile(book(temp.getRoot(), "book-" + i + ".epub", 2048), 1000 + i, 0);
        }
        // The jpg row is outside the requested extensions and is not part of the count of 51.
        mediaStore.addFile(book(temp.getRoot(), "cover.jpg", 2048), 2000, 0);

        assertEquals(51, send("startSmartBookScan", Map.of("extensions", List.of("epub", "txt"))));
        List<Object[]> sent = sentSince(0);
        assertEquals(6, sent.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("onScanProgress", sent.get(i)[0]);
            // Progress goes 0, 70, 90 and 100 out of 100 before the two onBooksFound pages.
            assertEquals(Map.of("current", new int[]{0, 70, 90, 100}[i], "total", 100), sent.get(i)[1]);
        }
        assertEquals("onBooksFound", sent.get(4)[0]);
        assertEquals("onBooksFound", sent.get(5)[0]);
        List<?> firstPage = (List<?>) sent.get(4)[1];
        assertEquals(50, firstPage.size());
        assertEquals(1, ((List<?>) sent.get(5)[1]).size());
        // Newest MediaStore row first; its lastModified is the row's date_modified (seconds) in milliseconds.
        assertEquals(map(new File(temp.getRoot(), "book-50.epub"), 1050000, "application/epub+zip"), firstPage.get(0));

        // The scan's watcher, on a temporary folder; files are moved in whole, as a finished download.
        File watched = temp.newFolder("Download");
        File staging = temp.newFolder("staging");
        // The activity's bookScanner is passed in so the watcher reports through the scanner that
        // stopBookScan later stops.
        BookFileObserver watcher = new BookFileObserver(watched.getPath(), activity.bookScanner);
        watcher.startWatching();
        try {
            // photo.jpg has an extension that is not allowed, so the watcher must drop it.
            Files.move(book(staging, "photo.jpg", 2048).toPath(), new File(watched, "photo.jpg").toPath());
            File added = new File(watched, "added.txt");
            Files.move(book(staging, "added.txt", 3000).toPath(), added.toPath());
            int from = dart.sentToDart.size();
            // Waits up to 10 s for the first report, then 500 ms more to catch a second report,
            // which must not come.
            awaitSent(from, 10000);
            awaitSent(from + 1, 500);
            sent = sentSince(from);
            assertEquals(1, sent.size());
            assertEquals("onNewBooksFound", sent.get(0)[0]);
            // Watcher entries carry the file's own lastModified, not a MediaStore date.
            assertEquals(List.of(map(added, added.lastModified(), "text/plain")), sent.get(0)[1]);

            assertEquals(null, send("stopBookScan", null));
            from = dart.sentToDart.size();
            Files.move(book(staging, "late.epub", 2048).toPath(), new File(watched, "late.epub").toPath());
            // After stopBookScan the watcher is still running, but it sends nothing for a matching
            // file within 2 s.
            awaitSent(from, 2000);
            assertEquals(0, sentSince(from).size());
        } finally {
            watcher.stopWatching();
        }
    }

    @Test
    public void mediaStoreRowsSkipSmallHiddenAndOtherExtensionsAndCountAPathOnce() throws Exception {
        File root = temp.getRoot();
        File exact = book(root, "exact.epub", 1024);
        mediaStore.addFile(exact, 10, 0);
        // The same file added twice is counted once, by its path.
        mediaStore.addFile(exact, 10, 0);
        mediaStore.addFile(book(root, "upper.EPUB", 2048), 9, 0);
        mediaStore.addFile(book(root, "small.epub", 1023), 8, 0);
        mediaStore.addFile(book(root, ".dot.epub", 2048), 7, 0);
        mediaStore.addFile(book(root, ".trash/in-hidden.epub", 2048), 6, 0);
        mediaStore.addFile(book(root, "notes.txt", 2048), 5, 0);
        // A row whose last addFile argument is 1 is left out, even though its file would otherwise
        // qualify.
        mediaStore.addFile(book(root, "picture.epub", 2048), 4, 1);

        // Extensions match without regard to case, and two books remain: exact.epub, at the
        // 1024-byte minimum, and upper.EPUB. The 1023-byte file, dot names, files in dot folders
        // and the .txt file are dropped.
        assertEquals(2, send("startSmartBookScan", Map.of("extensions", List.of("EPUB"))));
        // From index 4 on, past the four progress messages, one page holds the two books, newest
        // first: 10 before 9.
        List<Object[]> sent = sentSince(4);
        assertEquals(1, sent.size());
        assertEquals(List.of(map(exact, 10000, "application/epub+zip"), map(new File(root, "upper.EPUB"), 9000, "application/epub+zip")),
                sent.get(0)[1]);
    }

    @Test
    public void folderWalkSkipsSmallHiddenAndTooDeepFiles() throws Exception {
        File root = temp.getRoot();
        book(root, "a.pdf", 1024);
        book(root, "small.pdf", 1023);
        book(root, ".hidden.pdf", 2048);
        book(root, ".trash/b.pdf", 2048);
        book(root, "notes.txt", 2048);
        book(root, "1/2/3/deep.pdf", 2048);
        book(root, "1/2/3/4/too-deep.pdf", 2048);
        BookScanner scanner = new BookScanner(activity);
        // allowedExtensions is set directly because no scan call fills it here.
        scanner.allowedExtensions = Set.of("pdf");

        ArrayList<BookFile> books = new ArrayList<>();
        // Starting at depth 0, deep.pdf three folders down is kept and too-deep.pdf four folders
        // down is not.
        scanner.scanDirectory(root, books, 0);
        List<String> names = new ArrayList<>();
        for (BookFile found : books) {
            names.add(found.name);
        }
        assertArrayEquals(new String[]{"a.pdf", "deep.pdf"}, names.toArray());
    }
}
