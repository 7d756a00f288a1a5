/*
 * Coroutine body that reports one newly found book to the BookScanner's booksFoundCallback as a
 * single-element list. The callback field is read when the job runs, not when it is built, so a
 * callback set or cleared in between is the one that applies.
 */
package app.brivilin.platform;

import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotifyBookFoundJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BookScanner scanner;
    public final BookFile book;

    public NotifyBookFoundJob(BookScanner scanner, BookFile book, Continuation continuation) {
        super(2, continuation);
        this.scanner = scanner;
        this.book = book;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotifyBookFoundJob job = (NotifyBookFoundJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invoke returns Unit itself and ignores the body's return value; both are Unit, because
        // invokeSuspend has no suspension point.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyBookFoundJob(this.scanner, this.book, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Function1 callback = this.scanner.booksFoundCallback;
        // If booksFoundCallback is unset, the book is dropped with no report.
        if (callback != null) {
            callback.invoke(CollectionsKt.listOf(this.book));
        }
        return Unit.INSTANCE;
    }
}
