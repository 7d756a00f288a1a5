/*
 * Coroutine body that collects the canonical paths still named by stored open-with items and
 * passes each top-level entry of both directories to BackupDocumentManager.pruneFiles with that
 * set and one timestamp. invoke makes a fresh instance through create and runs invokeSuspend,
 * which has no suspension point and finishes in one pass. Reading the items and pruning both
 * happen inside one hold of the store's lock.
 */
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
 * referenced by a stored open-with item is kept. The result is the sum of the values pruneFiles
 * returns.
 */
public final class OpenWithCacheCleanupJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public OpenWithCacheCleanupJob(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is cast to CoroutineScope, but only the continuation reaches the new
        // instance.
        return ((OpenWithCacheCleanupJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new OpenWithCacheCleanupJob(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        kotlin.ResultKt.throwOnFailure(result);
        File[] openWithDirs = new File[2];
        Context applicationContext = this.activity.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        BackupDocumentManager store = PendingEvents.getStore(applicationContext);
        openWithDirs[0] = new File(applicationContext.getFilesDir(), "open_with");
        openWithDirs[1] = new File(applicationContext.getCacheDir(), "open_with");
        Iterable dirs = kotlin.collections.ArraysKt.asList(openWithDirs);
        // Taken once before locking, so every file is judged against the same moment however long
        // the cleanup takes.
        long currentTimeMillis = System.currentTimeMillis();
        long freed;
        // Holding store.lock across both the read and the deletes keeps the item snapshot and the
        // pruning together for any code that locks the same object.
        synchronized (store.lock) {
            Map all = ((SharedPreferences) ((app.norlalia.CoverLoadTask) store.activity).invoke()).getAll();
            kotlin.collections.builders.ListBuilder items = BackupDocumentManager.pendingItems(null, all);
            // Paths still referenced by stored open-with items
            ArrayList referencedPaths = new ArrayList<>();
            ListIterator iterator = items.listIterator(0);
            while (iterator.hasNext()) {
                Object pathValue = ((Map) iterator.next()).get("path");
                String path = pathValue instanceof String ? (String) pathValue : null;
                // Items whose path is missing, non-String or not resolvable are skipped and
                // protect nothing.
                String resolvedPath = path != null ? PendingEvents.canonicalPathOrNull(path) : null;
                if (resolvedPath != null) {
                    referencedPaths.add(resolvedPath);
                }
            }
            Set keptPaths = kotlin.collections.CollectionsKt.toSet(referencedPaths);
            freed = 0L;
            for (File dir : (Iterable<File>) dirs) {
                File[] files = dir.listFiles();
                // A directory that does not exist or cannot be listed gives null and is skipped,
                // adding zero.
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    freed += BackupDocumentManager.pruneFiles(file, keptPaths, currentTimeMillis);
                }
            }
        }
        return new Long(freed);
    }
}
