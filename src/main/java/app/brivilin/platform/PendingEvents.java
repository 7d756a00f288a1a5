/*
 * Holds the process-wide pending-event store and static helpers around it, plus a one-time
 * reflective lookup of a vendor e-ink display policy manager. recordEvent writes each event's item
 * paths and id list into the store's SharedPreferences under store.lock. parseEventItems validates
 * that stored id list when it is read back, and seedState records events already handled in this
 * process. closeSplash finishes the splash only when it is still the current one, and
 * getSystemProperty reads a system property by reflection.
 */
package app.brivilin.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.brivilin.MainActivity;
import app.brivilin.NativeSplashActivity;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class PendingEvents {
    public static final PendingEvents INSTANCE = new PendingEvents();

    /**
     * Lazily creates the single store under MainActivity.engineLock, so concurrent callers share
     * one instance. The store is built from the application context, never from an activity.
     */
    public static BackupDocumentManager getStore(Context appContext) {
        synchronized (MainActivity.engineLock) {
            BackupDocumentManager existingStore = MainActivity.pendingEventStore;
            if (existingStore == null) {
                Context applicationContext = appContext.getApplicationContext();
                existingStore = new BackupDocumentManager(applicationContext);
                MainActivity.pendingEventStore = existingStore;
            }
            return existingStore;
        }
    }

    public static final String canonicalPathOrNull(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Accepts only a String shaped like an array of quoted ids and returns null for anything else.
     * Example: with eventId "e", the text ["e:0", "e:1"] gives [e:0, e:1]. ["e:1"], ["e:0","e:0"],
     * [] or a non-string all give null.
     */
    public static final ArrayList parseEventItems(Object value, String eventId) {
        String text = value instanceof String ? (String) value : null;
        if (text == null) return null;
        String list = StringsKt.trim((CharSequence) text).toString();
        if (!StringsKt.startsWith(list, "[", false) || !list.endsWith("]")) return null;
        String substring = list.substring(1, StringsKt.getLastIndex(list));
        String body = StringsKt.trim((CharSequence) substring).toString();
        if (body.length() == 0) return null;
        Iterable parts = StringsKt.split(
                body, new char[]{','}, false, 0);
        int partCount = CollectionsKt.collectionSizeOrDefault(parts, 10);
        ArrayList items = new ArrayList(partCount);
        for (Object part : parts) {

            String item = StringsKt.trim((CharSequence) (String) part).toString();
            if (item.length() < 2 || item.charAt(0) != '"' || !StringsKt.endsWith(item, '"', false)) return null;
            String quoted = item.substring(1, StringsKt.getLastIndex(item));
            String unquoted = StringsKt.replace(StringsKt.replace(quoted, "\\\"", "\"", false), "\\\\", "\\", false);
            items.add(unquoted);
        }
        if (items.isEmpty() || CollectionsKt.toSet(items).size() != items.size())
            return null;
        // Each item id must be "<eventId>:<its index>".
        for (Object entry : new app.sequence.WrappingIterable(new app.norlalia.CoverLoadTask(items, 1), 1)) {
            int index = ((IndexedValue) entry).getIndex();
            String itemId = (String) ((IndexedValue) entry).getValue();

            boolean indexBoundToEventId = Intrinsics.areEqual(itemId, eventId + ":" + index);
            if (!indexBoundToEventId) return null;
        }
        return items;
    }
    /**
     * Acts only when the given activity is the one NativeSplashActivity.instance still refers to,
     * so a stale splash cannot clear a newer one's reference.
     */
    public static final void closeSplash(NativeSplashActivity splashActivity) {
        Reference ref = (Reference) NativeSplashActivity.instance;
        NativeSplashActivity current = ref != null ? (NativeSplashActivity) ref.get() : null;
        if (current == splashActivity) {
            // Clears the reference before finishing, so a second call for the same activity does
            // nothing.
            NativeSplashActivity.instance = null;
            if (splashActivity.isFinishing() || splashActivity.isDestroyed()) return;
            splashActivity.finishAndRemoveTask();
            splashActivity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns the item ids for an event, recording them the first time the event is seen. A blank
     * eventId or an empty paths list returns an empty list without touching preferences. Example:
     * eventId "e" with paths [a, b] generates [e:0, e:1].
     */
    public static List recordEvent(Context appContext, String eventId, List paths, List itemIds) {
        BackupDocumentManager store = getStore(appContext);
        if (StringsKt.isBlank(eventId) || paths.isEmpty())
            return EmptyList.INSTANCE;

        kotlin.ranges.IntRange iteration = CollectionsKt.getIndices(paths);
        ArrayList generatedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(iteration, 10));
        Iterator it = iteration.iterator();
        while (((kotlin.ranges.IntProgressionIterator) it).hasNext()) {
            int index = ((kotlin.ranges.IntProgressionIterator) it).nextInt();
            generatedIds.add(eventId + ":" + index);
        }
        List acceptedIds = generatedIds;
        // Caller-supplied ids are used only when they match the generated ones.
        if (itemIds != null &&
                itemIds.size() == paths.size() &&
                (CollectionsKt.toSet(itemIds).size() == itemIds.size())) {
            boolean sameAsGenerated = true;
            for (Object entry : new app.sequence.WrappingIterable(new app.norlalia.CoverLoadTask(itemIds, 1), 1)) {
                String itemId = (String) ((IndexedValue) entry).getValue();
                boolean idIsSameAsCandidate = Intrinsics.areEqual(itemId, generatedIds.get(((IndexedValue) entry).getIndex()));
                if (!idIsSameAsCandidate) { sameAsGenerated = false; break; }
            }
            // Only an exact match is accepted, so acceptedIds always holds the generated values;
            // only the list object can differ.
            if (sameAsGenerated) acceptedIds = itemIds;
        }
        synchronized (store.lock) {
            SharedPreferences preferences = (SharedPreferences) ((app.norlalia.CoverLoadTask) store.activity).invoke();
            // A completed event is never rewritten; its ids are returned as computed.
            boolean eventFinished = preferences.contains("completed_event." + eventId);
            if (eventFinished) return acceptedIds;
            String eventItemsKey = "event_items." + eventId;
            boolean eventHasItems = preferences.contains(eventItemsKey);
            if (eventHasItems) {
                // Read through getAll because the stored value might not be a String; an invalid
                // value is treated as an empty list.
                List eventItems = parseEventItems(preferences.getAll().get(eventItemsKey), eventId);
                if (eventItems == null)
                    eventItems = EmptyList.INSTANCE;

                LinkedHashSet seenEventIds = (LinkedHashSet) store.seedState;
                boolean eventIsAlreadySeen = seenEventIds.contains(eventId);
                // If this process has already seen the event, the stored items are returned
                // unchanged.
                if (eventIsAlreadySeen) return eventItems;
                if (!eventItems.isEmpty())
                    store.acknowledgeItems(eventItems);
                // When the stored list is empty or invalid, the freshly computed ids are returned
                // instead, though nothing is written.
                return eventItems.isEmpty() ? acceptedIds : eventItems;
            }
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            Iterator iter = paths.iterator();
            for (int idx = 0; iter.hasNext(); idx++) {
                Object path = iter.next();
                // Index overflow guard from the Kotlin indexed loop; idx only goes negative after
                // wrapping past Integer.MAX_VALUE.
                if (idx < 0) CollectionsKt.throwIndexOverflow();
                String itemPath = (String) path;
                String itemId = (String) acceptedIds.get(idx);
                preferencesEditor.putString("pending_item." + itemId, itemPath);
            }
            // The stored text is later parsed back by parseEventItems, so its format must be one
            // that parser accepts.
            String itemIdString = CollectionsKt.joinToString(acceptedIds,
                    ",", "[", "]", -1, "...", new app.sequence.PredicateFunction(15));
            preferencesEditor.putString(eventItemsKey, itemIdString);
            preferencesEditor.putLong("pending_event." + eventId, System.currentTimeMillis());
            // commit writes synchronously while the lock is held. The event is marked seen only
            // after the write succeeds, and a failed write returns an empty list.
            boolean eventItemsStored = preferencesEditor.commit();
            if (eventItemsStored) {
                LinkedHashSet seenEvents = (LinkedHashSet) store.seedState;
                seenEvents.add(eventId);
            } else {
                acceptedIds = EmptyList.INSTANCE;
            }
            return acceptedIds;
        }
    }

    /**
     * Reads a property through the hidden android.os.SystemProperties.get by reflection; any
     * failure or non-String result gives null.
     */
    public static String getSystemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            if (value instanceof String) return (String) value;
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Resolves the vendor manager on first use, then looks up a public method by name and
     * parameter types. Returns null when there is no manager or the lookup throws.
     */
    public Method findPolicyMethod(MainActivity ctx, String name, Class... paramTypes) {
        resolveEinkManager(ctx);
        Object manager = policyManager;
        if (manager == null) return null;
        try {
            Method method = manager.getClass().getMethod(name, Arrays.copyOf(paramTypes, paramTypes.length));
            method.setAccessible(true);
            return method;
        } catch (Throwable th) {
            Log.w("BigmeEink", "Bigme policy method " + name + " not found", th);
            return null;
        }
    }

    /**
     * The attempt is made once, because resolveStarted is set before it; a failed resolve is not
     * retried.
     */
    public synchronized void resolveEinkManager(Context context) {
        if (resolveStarted) return;
        resolveStarted = true;
        try {
            Class cls = Class.forName("xrz.framework.manager.XrzEinkManager");
            einkFound = true;
            managerClass = cls;
            if (Build.VERSION.SDK_INT >= 28) {
                // Exempt the vendor framework from hidden API restrictions.
                String[] prefixes = {"Lxrz/framework/"};
                // Merges the vendor prefix into the library's current prefix set and passes the
                // full set back.
                HashSet exemptions = org.lsposed.hiddenapibypass.HiddenApiBypass.signaturePrefixes;
                exemptions.addAll(Arrays.asList(prefixes));
                String[] allExemptions = new String[exemptions.size()];
                exemptions.toArray(allExemptions);
                org.lsposed.hiddenapibypass.HiddenApiBypass.setHiddenApiExemptions(allExemptions);
            }
            Constructor declaredConstructor = cls.getDeclaredConstructor(Context.class);
            declaredConstructor.setAccessible(true);
            Object manager = declaredConstructor.newInstance(context.getApplicationContext());
            Method getDisplayPolicyManager = cls.getMethod("getDisplayPolicyManager", new Class[0]);
            getDisplayPolicyManager.setAccessible(true);
            Object policy = getDisplayPolicyManager.invoke(manager, new Object[0]);
            // A null policy manager is treated as a failure and ends up in resolveError.
            if (policy == null) throw new IllegalStateException("getDisplayPolicyManager() == null");
            policyManager = policy;
            Log.i("BigmeEink", "Bigme resolved: " + policy);
        } catch (ClassNotFoundException e) {
        } catch (Throwable t) {
            resolveError = t.toString();
            Log.w("BigmeEink", "Bigme resolve failed", t);
        }
    }
    /**
     * Set as soon as the vendor class loads, even if later steps fail.
     */
    public static boolean einkFound;
    public static Class managerClass;
    public static String resolveError;
    public static boolean resolveStarted;
    /**
     * Non-null only after every resolve step succeeded.
     */
    public static Object policyManager;
}
