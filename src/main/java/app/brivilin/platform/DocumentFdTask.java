/*
 * Runs one document-URI operation chosen by kind and posts the answer to the Flutter call through
 * manager.runOnMainThread. Kind 0 opens the URI for reading and, for a regular file, hands back a
 * raw descriptor and its size. Any other kind only checks that the URI can be opened and replies
 * with a boolean.
 */
package app.brivilin.platform;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.util.Log;

import app.brivilin.MainActivity;
import io.flutter.plugin.common.MethodChannel;

public final class DocumentFdTask implements Runnable {
    public final int kind;
    public final BackupDocumentManager manager; public final String uri; public final MethodChannel.Result result;
    public DocumentFdTask(BackupDocumentManager manager, String uri, MethodChannel.Result result, int kind) { this.kind = kind; this.manager = manager; this.uri = uri; this.result = result; }
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                try {
                    ParcelFileDescriptor pfd = ((MainActivity) manager.activity).getContentResolver().openFileDescriptor(Uri.parse(uri), "r");
                    if (pfd == null) {
                        manager.runOnMainThread(new OpenResultReply(result, 1));
                    } else {
                        // Descriptors that are not regular files are closed and answered with fd
                        // -1, size -1 and seekable false.
                        StructStat stat = Os.fstat(pfd.getFileDescriptor());
                        if (!OsConstants.S_ISREG(stat.st_mode)) {
                            pfd.close();
                            manager.runOnMainThread(new OpenResultReply(result, 2));
                        } else {
                            long size = stat.st_size;
                            // detachFd moves ownership of the descriptor to whoever receives the
                            // reply. pfd will no longer close it, so the receiver must close it.
                            int fd = pfd.detachFd();
                            manager.runOnMainThread(new FdInfoReply(result, fd, size));
                        }
                    }
                } catch (Exception e) {
                    Log.e("BackupDocument", "openFd failed: ".concat(uri), e);
                    manager.runOnMainThread(new OpenErrorReply(result, e, 0));
                }
                return;
            }

            default: {
                boolean ok = false;
                try {
                    ParcelFileDescriptor pfd = ((MainActivity) manager.activity).getContentResolver().openFileDescriptor(Uri.parse(uri), "r");
                    // The descriptor is closed at once, because opening it is the whole check; any
                    // exception leaves ok false.
                    if (pfd != null) { pfd.close(); ok = true; }
                } catch (Exception ignored) {}
                manager.runOnMainThread(new BooleanReply(result, ok));
                return;
            }
        }
    }
}
