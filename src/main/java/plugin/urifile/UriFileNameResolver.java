/*
 * Finds a single file name for a content Uri. It asks the content resolver for the display name
 * and falls back to the Uri's last path segment. It then strips any directory parts and, as a last
 * resort, uses a random number. A shared three-thread pool is exposed for background work.
 */
package plugin.urifile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UriFileNameResolver {

    public final Context context;

    public UriFileNameResolver(Context context) {
        this.context = context;
    }

    /**
     * The pool is shared by every instance; it runs at most three tasks at once and queues the
     * rest.
     */
    public static final ExecutorService backgroundExecutor
            = Executors.newFixedThreadPool(3);

    public final String resolveDisplayName(Uri uri) {
        String displayName = null;

        try {
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null
            );

            if (cursor != null) {
                try {
                    // Only the first row is read. A missing column, with index -1, leaves the name
                    // null.
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index != -1) {
                            displayName = cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            if (displayName == null || displayName.isEmpty()) {
                displayName = uri.getLastPathSegment();
            }

        } catch (Exception e) {
            // Any resolver failure is logged, and the code carries on with whatever name was
            // found, which may be null.
            Log.e("UriToFile", "Failed to get file name: " + e.toString());
        }

        // Keeps only the final name component.
        if (displayName != null) {
            // For example, a display name of ../../report.pdf becomes report.pdf here.
            displayName = new File(displayName).getName();
            if (displayName.equals(".") || displayName.equals("..")) {
                displayName = null;
            }
        }

        // Falls back to a random number when no name could be found.
        if (displayName == null || displayName.isEmpty()) {
            // nextInt(100000) gives a number from 0 to 99999 with no extension, so the same name
            // can come up on different calls.
            displayName = "" + new Random().nextInt(100000);
        }

        return displayName;
    }
}
