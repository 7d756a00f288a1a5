/*
 * Coroutine body that walks one directory with BookScanner.scanDirectory and returns the books it
 * collected. The last argument passed is 0. Any failure ends in an empty list, not an exception.
 */
package app.brivilin.platform;

import android.util.Log;

import kotlin.ResultKt;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScanDirectoryJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;
    public final BookScanner scanner;

    public ScanDirectoryJob(String path, BookScanner scanner, Continuation continuation) {
        super(2, continuation);
        this.path = path;
        this.scanner = scanner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScanDirectoryJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScanDirectoryJob(this.path, this.scanner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EmptyList empty = EmptyList.INSTANCE;
        // This runs before the try, so a failed incoming result is rethrown, not logged.
        ResultKt.throwOnFailure(obj);
        try {
            File directory = new File(path);
            // A missing or unreadable directory yields the shared empty list instead of an error.
            if (directory.exists() && directory.canRead()) {
                ArrayList outBooks = new ArrayList();
                scanner.scanDirectory(directory, outBooks, 0);
                return outBooks;
            }
            return empty;
        } catch (Exception e) {
            Log.w("BookScannerService", "Failed to scan directory " + path, e);
            return empty;
        }
    }
}
