/*
 * Coroutine body that turns one slice of a shared book list into maps. The start index is read
 * from a shared Ref.IntRef when the job runs, not when it is created, so a later change the caller
 * makes to page.element takes effect.
 */
package app.brivilin.platform;

import app.brivilin.MainActivity;
import kotlin.jvm.internal.Ref;

import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Turns one page of books, from page.element up to end, into maps using
 * MainActivity.fileInfoToMap.
 */
public final class BookListPageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List books;
    public final Ref.IntRef page;
    public final int end;
    public final MainActivity activity;

    public BookListPageJob(List books, Ref.IntRef page, int end, MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.books = books;
        this.page = page;
        this.end = end;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BookListPageJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BookListPageJob(this.books, this.page, this.end, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // subList is a view from page.element inclusive to end exclusive. It needs 0 <=
        // page.element <= end <= books.size(), otherwise it throws IndexOutOfBoundsException.
        // Example: page.element 100 and end 200 take books 100 through 199.
        List pageBooks = this.books.subList(this.page.element, this.end);
        // The slice size is the initial capacity; collectionSizeOrDefault falls back to 10 only
        // for an Iterable that is not a Collection.
        ArrayList pageMaps = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(pageBooks, 10));
        for (Iterator it = pageBooks.iterator(); it.hasNext(); ) {
            pageMaps.add(MainActivity.fileInfoToMap(this.activity, (BookFile) it.next()));
        }
        return pageMaps;
    }
}
