/*
 * Coroutine body that acknowledges events this process has not yet seen, then returns the pending
 * events the store now knows about. Under store.lock it takes every preference key, filters and
 * maps the keys through the sequence helpers, and drops ids already in seedState. It maps the
 * remaining ids against the preference map and passes them to acknowledgeItems. It then rereads
 * the preferences, collects all pending items with no event filter, and keeps those whose eventId
 * is in seedState.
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

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PendingEventsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public PendingEventsLoader(MainActivity activity, Continuation completion) { super(2, completion); this.activity = activity; }
    @Override
    public final Object invoke(Object scope, Object cont) { return ((PendingEventsLoader) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE); }
    @Override
    public final Continuation create(Object value, Continuation completion) { return new PendingEventsLoader(activity, completion); }
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        Context applicationContext = this.activity.getApplicationContext();
        BackupDocumentManager store = PendingEvents.getStore(applicationContext);
        List unseenEventIds = null;
        // The read, acknowledge and reread steps run under one hold of store.lock, so recordEvent
        // cannot write between them.
        synchronized (store.lock) {
            Map all = ((SharedPreferences) ((app.norlalia.CoverLoadTask) store.activity).invoke()).getAll();
            Set set = all.keySet();
            app.sequence.WrappingSequence keySequence = new app.sequence.WrappingSequence(set, 2);
            app.sequence.PredicateFunction keyPredicate = new app.sequence.PredicateFunction(13);
            app.sequence.FilteringSequence matchingKeys = new app.sequence.FilteringSequence(keySequence, true, keyPredicate);
            app.sequence.PredicateFunction keyMapper = new app.sequence.PredicateFunction(14);
            app.sequence.TransformingSequence mappedKeys = new app.sequence.TransformingSequence(matchingKeys, keyMapper, 3);
            LinkedHashSet seenEventIds = (LinkedHashSet) store.seedState;
            // The sequences are lazy, so this contains check runs inside toList, before
            // acknowledgeItems can change seedState.
            kotlin.jvm.functions.Function1<Object, Boolean> adapted = seenEventIds::contains;
            app.sequence.FilteringSequence unseenIds = new app.sequence.FilteringSequence(mappedKeys, false, adapted);
            app.sequence.MappingFunction mapper = new app.sequence.MappingFunction(all, 7);
            app.sequence.TransformingSequence mapped = new app.sequence.TransformingSequence(unseenIds, mapper);
            unseenEventIds = app.sequence.SequencesKt.toList(mapped);
            if (!unseenEventIds.isEmpty()) {
                store.acknowledgeItems(unseenEventIds);
            }
            // Preferences are read again because acknowledgeItems may have changed them.
            Map allAfter = ((SharedPreferences) ((app.norlalia.CoverLoadTask) store.activity).invoke()).getAll();
            List pendingEvents = BackupDocumentManager.pendingItems(null, allAfter);
            ArrayList events = new ArrayList();
            for (Object event : pendingEvents) {

                // seedState is read on each pass, after acknowledgeItems has run.
                LinkedHashSet knownEventIds = (LinkedHashSet) store.seedState;
                Object eventId = ((Map) event).get("eventId");
                // A missing or non-string eventId is looked up as null.
                boolean isMainEvent = kotlin.collections.CollectionsKt.contains(knownEventIds, eventId instanceof String ? (String) eventId : null);

                if (isMainEvent)
                    events.add(event);
            }
            return events;
        }
    }
}
