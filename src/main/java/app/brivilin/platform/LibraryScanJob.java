/*
 * Coroutine body that passes a library folder and its book lists to PendingEvents.recordEvent with
 * the application context, and returns what that call returns. create copies the list references,
 * not the lists, so every run works on the same books and existingBooks objects the caller
 * supplied.
 */
package app.brivilin.platform;

import android.content.Context;

import kotlin.ResultKt;
import app.brivilin.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class LibraryScanJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String folderPath;
    public final List books;
    public final ArrayList existingBooks;

    public LibraryScanJob(MainActivity activity, String folderPath, List books, ArrayList existingBooks, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.folderPath = folderPath;
        this.books = books;
        this.existingBooks = existingBooks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LibraryScanJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LibraryScanJob(this.activity, this.folderPath, this.books, this.existingBooks, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The application context is passed instead of the activity, so recordEvent gets a context
        // that lives as long as the process.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Nothing is caught here; a failure inside recordEvent propagates to whoever awaits this
        // job.
        return PendingEvents.recordEvent(applicationContext, this.folderPath,
                this.books, this.existingBooks);
    }
}
