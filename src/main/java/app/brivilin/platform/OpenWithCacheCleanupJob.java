package app.brivilin.platform;

import android.content.Context;
import android.content.SharedPreferences;
import app.brivilin.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Deletes stale entries in the open_with directories under both files and cache. Anything still
 * referenced by a stored open-with item is kept. The result is the sum of the values deleteStale
 * returns.
 */
public final class OpenWithCacheCleanupJob extends p6.h_2 implements v6.e_2 {
    public final MainActivity activity;

    public OpenWithCacheCleanupJob(MainActivity mainActivity, n6.c_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        return ((OpenWithCacheCleanupJob) l((G6.y_2) scope, (n6.c_2) continuation)).n(i6.h_2.a);
    }

    @Override
    public final n6.c_2 l(Object value, n6.c_2 continuation) {
        return new OpenWithCacheCleanupJob(this.activity, continuation);
    }

    @Override
    public final Object n(Object result) {
        app.core.J_2.b(result);
        Object engineLock = MainActivity.engineLock;
        File[] openWithDirs = new File[2];
        Context applicationContext = this.activity.getApplicationContext();
        w6.h_2.d(applicationContext, "getApplicationContext(...)");
        OpenWithItemStore store = PendingEvents.getStore(applicationContext);
        openWithDirs[0] = new File(applicationContext.getFilesDir(), "open_with");
        openWithDirs[1] = new File(applicationContext.getCacheDir(), "open_with");
        Iterable dirs = app.core.P_2.e(openWithDirs);
        // One timestamp is taken before the scan, so every file is judged against the same moment.
        long currentTimeMillis = System.currentTimeMillis();
        long freed;
        // References are read and files deleted under the same store.lock. A writer that also
        // takes this lock can't add an item whose file is deleted in between.
        synchronized (store.lock) {
            Map all = ((SharedPreferences) ((d.r_2) store.preferences).b()).getAll();
            k6.c_2 items = OpenWithItemStore.readItems(null, all);
            // Paths still referenced by stored open-with items
            ArrayList referencedPaths = new ArrayList<>();
            ListIterator iterator = items.listIterator(0);
            while (iterator.hasNext()) {
                Object pathValue = ((Map) iterator.next()).get("path");
                String path = pathValue instanceof String ? (String) pathValue : null;
                // Items without a string path, or whose path resolves to null, protect no file.
                String resolvedPath = path != null ? PendingEvents.resolvePath(path) : null;
                if (resolvedPath != null) {
                    referencedPaths.add(resolvedPath);
                }
            }
            Set keptPaths = j6.i_2.C(referencedPaths);
            freed = 0L;
            for (File dir : (Iterable<File>) dirs) {
                File[] files = dir.listFiles();
                // listFiles returns null for a missing or unreadable directory, and such a
                // directory is skipped.
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    freed += OpenWithItemStore.deleteStale(file, keptPaths, currentTimeMillis);
                }
            }
        }
        return new Long(freed);
    }
}
