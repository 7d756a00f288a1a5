/*
 * Streams a content URI, opened through the activity's ContentResolver, into a local file in 64
 * KiB chunks on whichever thread runs it. destPath is deleted before the reply when the copy fails
 * or is cancelled. The reply itself always goes through runOnMainThread rather than from this
 * thread.
 */
package app.brivilin.platform;

import android.net.Uri;
import android.util.Log;

import app.brivilin.MainActivity;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Copies a document to a file path off the main thread (built only with kind 3, for copyTo). The
 * manager's cancel flag is checked between chunks; a cancelled or failed copy deletes the partial
 * file. Every outcome is posted back through runOnMainThread: the byte count, "cancelled" or
 * "copy_failed".
 */
public final class DocumentCopyTask implements Runnable {
    public final int kind;
    public final String destPath; public final BackupDocumentManager manager; public final String uri; public final MethodChannel.Result result;
    public DocumentCopyTask(String destPath, BackupDocumentManager manager, String uri, MethodChannel.Result result, int kind) { this.kind = kind; this.destPath = destPath; this.manager = manager; this.uri = uri; this.result = result; }
    @Override
    public final void run() {
        AtomicBoolean cancelled = (AtomicBoolean) manager.seedState;
        File dest = new File(destPath);
        long copied = 0;
        boolean stopped = false;
        try {
            File parent = dest.getParentFile();
            // If the directories cannot be made, FileOutputStream throws and the catch below
            // handles it.
            if (parent != null) parent.mkdirs();
            try (InputStream in = ((MainActivity) manager.activity).getContentResolver().openInputStream(Uri.parse(uri))) {
                if (in == null) throw new FileNotFoundException("openInputStream returned null");
                // FileOutputStream truncates any file already at destPath.
                try (OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = in.read(buffer)) >= 0) {
                        // The flag is tested after each read and before the write. A cancel
                        // therefore discards the chunk just read, and copied counts only bytes
                        // written.
                        if (cancelled.get()) { stopped = true; break; }
                        out.write(buffer, 0, read);
                        copied += read;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("BackupDocument", "copyTo failed: ".concat(uri), e);
            dest.delete();
            manager.runOnMainThread(new OpenErrorReply(result, e, 1));
            return;
        }
        // stopped is checked after try-with-resources has closed both streams, so the delete acts
        // on a closed file.
        if (stopped) {
            dest.delete();
            manager.runOnMainThread(new OpenResultReply(result, 0));
            return;
        }
        long total = copied;
        // The count is captured through the final local total and reaches Dart as a long.
        manager.runOnMainThread(() -> { result.success(total); return Unit.INSTANCE; });
    }
}
