/*
 * Coroutine body holding the activity and a list of items. invoke builds a fresh instance through
 * create with the same activity and list, then runs invokeSuspend. invokeSuspend resolves the
 * pending store from the application context and hands the list to it in one pass, with no
 * suspension point.
 */
package app.brivilin.platform;

import android.content.Context;
import app.brivilin.MainActivity;

import java.util.List;

/**
 * Coroutine body that acknowledges the given open-with items in the pending store. It returns
 * whatever acknowledgeItems returns.
 */
public final class SaveOpenWithItemsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Kept as the same list reference the caller passed; nothing here checks or copies it.
     */
    public final List items;

    public SaveOpenWithItemsJob(MainActivity mainActivity, List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.items = list;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveOpenWithItemsJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SaveOpenWithItemsJob(this.activity, this.items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the store is touched.
        kotlin.ResultKt.throwOnFailure(result);
        Context applicationContext = this.activity.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return PendingEvents.getStore(applicationContext).acknowledgeItems(this.items);
    }
}
