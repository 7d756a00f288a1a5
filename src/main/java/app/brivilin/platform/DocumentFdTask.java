package app.brivilin.platform;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.util.Log;

import app.brivilin.MainActivity;
import io.flutter.plugin.common.MethodChannel;

/**
 * Opens documents off the main thread and posts every outcome back through runOnMainThread. Kind 0
 * opens a descriptor, and any other kind only checks that the URI can be opened.
 */
public final class DocumentFdTask implements Runnable {
    public final int kind;
    public final BackupDocumentManager manager; public final String uri; public final MethodChannel.Result result;
    public DocumentFdTask(BackupDocumentManager manager, String s, MethodChannel.Result result, int kind) { this.kind = kind; this.manager = manager; this.uri = s; this.result = result; }
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BackupDocumentManager plugin = manager; String mainUri = uri; MethodChannel.Result r = result;
                try {
                    ParcelFileDescriptor pfd = ((MainActivity) plugin.activity).getContentResolver().openFileDescriptor(Uri.parse(mainUri), "r");
                    if (pfd == null) {
                        plugin.runOnMainThread(new OpenResultReply(r, 1));
                    } else {
                        StructStat stat = Os.fstat(pfd.getFileDescriptor());
                        // Only regular files have a usable size. Anything else is closed at once
                        // and answered with fd -1 and seekable false.
                        if (!OsConstants.S_ISREG(stat.st_mode)) {
                            pfd.close();
                            plugin.runOnMainThread(new OpenResultReply(r, 2));
                        } else {
                            long size = stat.st_size;
                            // After detachFd the ParcelFileDescriptor no longer owns the
                            // descriptor, so the receiver of the reply must close it.
                            int fdInt = pfd.detachFd();
                            plugin.runOnMainThread(new FdInfoReply(r, fdInt, size));
                        }
                    }
                } catch (Exception e) {
                    Log.e("BackupDocument", "openFd failed: ".concat(mainUri), e);
                    plugin.runOnMainThread(new OpenErrorReply(r, e, 0));
                }
                return;
            }

            default: {
                BackupDocumentManager plugin = manager; String mainUri = uri;
                boolean ok = false;
                try {
                    ParcelFileDescriptor pfd = ((MainActivity) plugin.activity).getContentResolver().openFileDescriptor(Uri.parse(mainUri), "r");
                    // The probe closes the descriptor right away. Any exception leaves ok false.
                    if (pfd != null) { pfd.close(); ok = true; }
                } catch (Exception ignored) {}
                plugin.runOnMainThread(new BooleanReply(result, ok));
                return;
            }
        }
    }
}
