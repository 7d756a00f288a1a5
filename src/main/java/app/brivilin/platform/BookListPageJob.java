package app.brivilin.platform;

import app.brivilin.MainActivity;
import app.brivilin.callbacks.FloatScroller;

import app.core.ResultUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Turns one page of books, from page.position up to end, into maps using
 * MainActivity.fileInfoToMap.
 */
public final class BookListPageJob extends SuspendLambda implements Function2 {
    public final List books;
    public final FloatScroller page;
    public final int end;
    public final MainActivity activity;

    public BookListPageJob(List books, FloatScroller page, int end, MainActivity activity, Continuation continuation) {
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
        ResultUtils.throwOnFailure(obj);
        // end is exclusive, and 0 <= position <= end <= size is required, otherwise this throws
        // IndexOutOfBoundsException. Position 20 with end 40 yields indices 20 to 39. subList is a
        // view, so books must not change structurally while this loop runs.
        List listSubList = this.books.subList(this.page.position, this.end);
        ArrayList arrayList = new ArrayList(j6.j.h(listSubList));
        for (Iterator it = listSubList.iterator(); it.hasNext(); ) {
            arrayList.add(MainActivity.fileInfoToMap(this.activity, (BookFile) it.next()));
        }
        return arrayList;
    }
}
