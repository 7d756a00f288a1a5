/*
 * Watches one directory for entries created, moved in, moved out or deleted, and reports newly
 * arrived book files to a BookScanner. On a create or move-in, the file must still exist, be a
 * regular file, have an extension in the scanner's allowed set and pass BookScanner.isBookFile. A
 * BookFile is then built and handed to NotifyBookFoundJob, launched on the main dispatcher.
 * Deletions and move-outs are only logged.
 */
package app.brivilin.platform;

import android.os.FileObserver;
import android.util.Log;

import errors.ObjectFormatter;

import java.io.File;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class BookFileObserver extends FileObserver {
    public final String path;
    public final BookScanner scanner;

    public BookFileObserver(String path, BookScanner scanner) {
        super(path, FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE);
        this.path = path;
        this.scanner = scanner;
    }

    @Override
    public final void onEvent(int event, String path) {
        // Android can pass a null path for some events, such as ones on the watched directory
        // itself; those are ignored.
        if (path == null) return;
        String fullPath = ObjectFormatter.concat(this.path, "/", path);
        // Masking with ALL_EVENTS keeps the low 12 event bits and drops any flag bits above them,
        // so a CREATE that carries a flag still matches.
        int cleanEvent = event & FileObserver.ALL_EVENTS;

        if (cleanEvent == FileObserver.CREATE || cleanEvent == FileObserver.MOVED_TO) {
            File file = new File(fullPath);
            // The file may be gone by the time the event is handled; then nothing is reported.
            if (file.exists()) {
                if (!file.isFile()) return;
                // Locale.ROOT keeps the lower-casing independent of the device language, so
                // "Book.EPUB" gives "epub" everywhere.
                final String extension = kotlin.io.FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(extension, "toLowerCase(...)");
                if (!this.scanner.allowedExtensions.contains(extension) || !BookScanner.isBookFile(fullPath, file.length())) return;
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                BookFile bookFile = new BookFile(file.length(), file.lastModified(), fullPath, name, BookScanner.getMimeType(extension));
                // onEvent runs on FileObserver's own thread, so the callback is moved to the main
                // thread in a new scope for each event.
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new NotifyBookFoundJob(this.scanner, bookFile, null));
                Log.d("BookScannerService", "New book detected: ".concat(fullPath));
                return;
            }
            return;
        }
        if (cleanEvent == FileObserver.DELETE || cleanEvent == FileObserver.MOVED_FROM) {
            Log.d("BookScannerService", "File removed: " + fullPath);
        }
    }
}
