package app.brivilin.platform;

import android.content.Context;
import android.content.SharedPreferences;

import app.brivilin.MainActivity;

import G6.CoroutineScope;
import i6.Unit;
import n6.Continuation;
import p6.SuspendLambda;
import v6.Function2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acknowledges stored events missing from the store's seen set, then returns the pending events
 * that pass the eventId check below. Everything runs under store.lock, which recordEvent also
 * holds, so no write can land between the two reads.
 */
public final class PendingEventsLoader extends SuspendLambda implements Function2 {
    public final MainActivity activity;
    public PendingEventsLoader(MainActivity activity, Continuation completion) { super(2, completion); this.activity = activity; }
    @Override
    public final Object invoke(Object scope, Object cont) { return ((PendingEventsLoader) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE); }
    @Override
    public final Continuation create(Object value, Continuation completion) { return new PendingEventsLoader(activity, completion); }
    @Override
    public final Object invokeSuspend(Object result) {
        app.core.J_2.b(result);

        Object engineLock = MainActivity.engineLock;
        Object obj = this.activity;
        Context applicationContext = ((MainActivity) obj).getApplicationContext();
        BackupDocumentManager store = PendingEvents.getStore(applicationContext);
        List unseenEventIds = null;
        synchronized (store.lock) {
            Map all = ((SharedPreferences) ((d.CoverLoadTask) store.prefsProvider).invoke()).getAll();
            Set set = all.keySet();
            D6.l_2 keySequence = new D6.l_2(set, 2);
            D6.m_2 keyPredicate = new D6.m_2(13);
            // Keys are filtered and mapped to ids. Ids already in the seen set are dropped, and
            // only the rest are acknowledged.
            D6.FilteringSequence matchingKeys = new D6.FilteringSequence(keySequence, true, keyPredicate);
            D6.m_2 keyMapper = new D6.m_2(14);
            D6.f_2 mappedKeys = new D6.f_2(matchingKeys, keyMapper, 3);
            LinkedHashSet seenEventIds = (LinkedHashSet) store.flag;
            G6.b0_2 adapted = new G6.b0_2(1, seenEventIds, Set.class, "contains", "contains(Ljava/lang/Object;)Z", 0, 0, 2);
            D6.FilteringSequence unseenIds = new D6.FilteringSequence(mappedKeys, false, adapted);
            D6.k_2 mapper = new D6.k_2(all, 7);
            D6.o_2 iterable = D6.o_2.i;
            D6.f_2 mapped = new D6.f_2(unseenIds, mapper);
            unseenEventIds = D6.i_2.b(mapped);
            if (!unseenEventIds.isEmpty()) {
                store.ackPendingItems(unseenEventIds);
            }
            // Preferences are read again because ackPendingItems may have changed them.
            Map allAfter = ((SharedPreferences) ((d.CoverLoadTask) store.prefsProvider).invoke()).getAll();
            List pendingEvents = BackupDocumentManager.collectPendingEvents(null, allAfter);
            ArrayList events = new ArrayList();
            for (Object event : pendingEvents) {

                LinkedHashSet knownEventIds = (LinkedHashSet) store.flag;
                Object eventId = ((Map) event).get("eventId");
                // Each event is checked by its eventId against the seen set. A missing or
                // non-string eventId is checked as null.
                boolean isMainEvent = j6.i_2.k(knownEventIds, eventId instanceof String ? (String) eventId : null);

                if (isMainEvent)
                    events.add(event);
            }
            return events;
        }
    }
}
