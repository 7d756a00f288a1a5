/*
 * A two-argument coroutine lambda, taking a scope and a continuation, whose body never suspends.
 * invoke builds a fresh copy through create and runs invokeSuspend straight away. invokeSuspend
 * rethrows a failed resume value and otherwise returns the scan result.
 */
package app.brivilin.platform;

import android.content.Context;

import kotlin.ResultKt;
import app.brivilin.MainActivity;
import app.brivilin.RootDetector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/**
 * Runs RootDetector.scanDevice with the application context and returns whatever it yields as the
 * job result.
 */
public final class RootCheckJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public RootCheckJob(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets its own instance bound to the given continuation, which carries only the
        // activity over.
        return ((RootCheckJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RootCheckJob(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure Result passed in is rethrown here; Unit passes through.
        ResultKt.throwOnFailure(obj);
        RootDetector detector = RootDetector.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return detector.scanDevice(applicationContext);
    }
}
