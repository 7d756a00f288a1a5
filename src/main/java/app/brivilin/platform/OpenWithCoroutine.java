/*
 * Suspend lambda that records an open-with event for the given activity, path and path list by
 * calling PendingEvents.recordEvent and returning its result.
 */
package app.brivilin.platform;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import app.brivilin.OpenWithActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class OpenWithCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OpenWithActivity activity;
    public final String path;
    public final List paths;

    public OpenWithCoroutine(OpenWithActivity openWithActivity, String path, List paths, Continuation continuation) {
        super(2, continuation);
        this.activity = openWithActivity;
        this.path = path;
        this.paths = paths;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance through create, carrying the same activity and
        // paths, and runs its body with Unit as the resume value.
        return ((OpenWithCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OpenWithCoroutine(this.activity, this.path, this.paths, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any recording happens.
        ResultKt.throwOnFailure(result);
        return PendingEvents.recordEvent(this.activity, this.path, this.paths, null);
    }
}
