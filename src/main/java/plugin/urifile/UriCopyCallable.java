/*
 * Runs on a worker pool. It resolves a display name, creates the cache folder, copies the URI's
 * bytes into a file of that name and answers the absolute path through ResultCallback, so the
 * reply reaches Flutter on the main thread. Any exception while naming, opening or copying becomes
 * a single IO_EXCEPTION error carrying its message.
 */
package plugin.urifile;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Copies what a file or content URI holds into cacheDir/uri_to_file/<display name> and answers the
 * copy's path; a failure answers IO_EXCEPTION.
 */
public final class UriCopyCallable implements Callable {
    public final Context context;
    public final Uri uri;
    public final ResultCallback callback;

    public UriCopyCallable(Context context, Uri uri, ResultCallback callback) {
        this.context = context;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        try {
            // A file with the same name already in the folder is overwritten by the
            // FileOutputStream below.
            String displayName = new UriFileNameResolver(this.context).resolveDisplayName(this.uri);
            File folder = new File(this.context.getCacheDir(), "uri_to_file");
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // stream fails and the catch reports it.
            folder.mkdirs();
            File file = new File(folder, displayName);
            // openInputStream can return null; input.read then throws, and the catch turns that
            // into IO_EXCEPTION as well.
            try (InputStream input = this.context.getContentResolver().openInputStream(this.uri);
                 OutputStream output = new FileOutputStream(file)) {
                // Copies in 8 KiB chunks: a 20000-byte source is written as 8192, 8192 and 3616
                // bytes.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            }
            // Reached only after both streams have closed, so the path names a complete copy.
            this.callback.success(file.getAbsolutePath());
        } catch (Exception e) {
            this.callback.error("IO_EXCEPTION", e.getMessage(), null);
        }
        // The return value is not used; the only answer goes through the callback.
        return null;
    }
}
