/*
 * Coroutine body that returns the pending items recorded for one event id, and it never suspends.
 * It reads every SharedPreferences entry of the shared pending-event store while holding
 * store.lock, the same lock recordEvent writes under. It then hands the entries to
 * BackupDocumentManager.pendingItems, filtered by eventId.
 */
package app.brivilin.platform;

import android.content.Context;
import android.content.SharedPreferences;

import app.brivilin.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Map;

public final class EventItemsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String eventId;
    public EventItemsLoader(MainActivity activity, String eventId, Continuation completion) { super(2, completion); this.activity = activity; this.eventId = eventId; }
    @Override
    public final Object invoke(Object scope, Object cont) { return ((EventItemsLoader) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE); }
    @Override
    public final Continuation create(Object value, Continuation completion) { return new EventItemsLoader(activity, eventId, completion); }
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(result);
        Context applicationContext = this.activity.getApplicationContext();
        BackupDocumentManager store = PendingEvents.getStore(applicationContext);
        List items;
        synchronized (store.lock) {
            Map all = ((SharedPreferences) ((app.norlalia.CoverLoadTask) store.activity).invoke()).getAll();
            items = BackupDocumentManager.pendingItems(eventId, all);
        }
        return items;
    }
}
