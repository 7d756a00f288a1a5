/*
 * Merges two scan results into one sorted list with at most one BookFile per path. MediaStore
 * entries go in first and win over supplementary entries with the same path. Within the MediaStore
 * list, a later entry with a repeated path replaces the earlier one. The merged values are sorted
 * with SwitchComparator(2) and returned as a new list; the input lists are not changed.
 */
package app.brivilin.platform;

import android.util.Log;

import kotlin.ResultKt;
import errors.ObjectFormatter;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class MergeScanResultsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List mediaStoreBooks;
    public final List supplementaryBooks;

    public MergeScanResultsJob(List mediaStoreBooks, List supplementaryBooks, Continuation continuation) {
        super(2, continuation);
        this.mediaStoreBooks = mediaStoreBooks;
        this.supplementaryBooks = supplementaryBooks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MergeScanResultsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MergeScanResultsJob(this.mediaStoreBooks, this.supplementaryBooks, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LinkedHashMap booksByPath = new LinkedHashMap(mediaStoreBooks.size() + supplementaryBooks.size());
        Iterator it = mediaStoreBooks.iterator();
        while (it.hasNext()) {
            BookFile bookFile = (BookFile) it.next();
            // put replaces an earlier entry with the same path, so the count logged below can be
            // smaller than the input size.
            booksByPath.put(bookFile.path, bookFile);
        }
        Log.d("BookScannerService", "MediaStore found " + mediaStoreBooks.size() + " books, after dedup: " + booksByPath.size());
        int supplementaryCount = supplementaryBooks.size();
        // Taken before the supplementary pass, so the number of added books can be computed as the
        // growth of the map.
        int mediaStoreCount = booksByPath.size();
        Iterator it2 = supplementaryBooks.iterator();
        while (it2.hasNext()) {
            BookFile bookFile2 = (BookFile) it2.next();
            // putIfAbsent keeps the MediaStore entry when the path is already present, so a
            // supplementary file only adds a path that MediaStore did not report.
            booksByPath.putIfAbsent(bookFile2.path, bookFile2);
        }
        // "added" is the map size minus the deduplicated MediaStore count. Example: 10 MediaStore
        // books plus 5 supplementary books, 3 of them new paths, gives 13 - 10 = 3.
        Log.d("BookScannerService", ObjectFormatter.formatCounts(supplementaryCount, booksByPath.size() - mediaStoreCount, "Supplementary scan found ", " books, added ", " new books"));
        Collection<BookFile> values = booksByPath.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        return kotlin.collections.CollectionsKt.sortedWith((Iterable) values, new SwitchComparator(2));
    }
}
