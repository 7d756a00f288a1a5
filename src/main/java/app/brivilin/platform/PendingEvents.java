package app.brivilin.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.brivilin.MainActivity;
import app.brivilin.NativeSplashActivity;

import j6.EmptyList;
import j6.IndexedValue;
import w6.Intrinsics;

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
     * Creates the shared store on first use under MainActivity.engineLock, so concurrent callers
     * get one instance built from the application context.
     */
    public static BackupDocumentManager getStore(Context appContext) {
        synchronized (MainActivity.engineLock) {
            BackupDocumentManager existingStore = MainActivity.engineBridge;
            if (existingStore == null) {
                Context applicationContext = appContext.getApplicationContext();
                existingStore = new BackupDocumentManager(applicationContext);
                MainActivity.engineBridge = existingStore;
            }
            return existingStore;
        }
    }

    public static final String canonicalPathOrNull(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (Throwable th) {
            // Any failure yields null instead of an exception.
            return null;
        }
    }

    /**
     * Parses a stored list such as ["e:0","e:1"] for eventId "e". It returns null for a non-string
     * value, missing brackets, an empty list, an unquoted item, duplicate items, or an item that
     * differs from "<eventId>:<index>".
     */
    public static final ArrayList parseEventItems(Object value, String eventId) {
        String str = value instanceof String ? (String) value : null;
        if (str == null) return null;
        String str2 = E6.f_2.A(str).toString();
        if (!E6.n_2.g(str2, "[") || !str2.endsWith("]")) return null;
        String substring = str2.substring(1, E6.f_2.j(str2));
        String str3 = E6.f_2.A(substring).toString();
        if (str3.length() == 0) return null;
        Iterable iterable = E6.f_2.u(
                str3, new char[]{','});
        int itemsCount2 = j6.j.h(iterable);
        ArrayList items = new ArrayList(itemsCount2);
        for (Object part : iterable) {

            String str4 = E6.f_2.A((String) part).toString();
            if (str4.length() < 2 || str4.charAt(0) != '"' || !E6.f_2.i(str4, '"')) return null;
            String quoted = str4.substring(1, E6.f_2.j(str4));
            String unquoted = E6.n_2.e(E6.n_2.e(quoted, "\\\"", "\""), "\\\\", "\\");
            items.add(unquoted);
        }
        if (items.isEmpty() || j6.i_2.C(items).size() != items.size())
            return null;
        // Each item id must be "<eventId>:<its index>".
        for (Object entry : new D6.n_2(new d.CoverLoadTask(items, 1), 1)) {
            int index2 = ((IndexedValue) entry).index;
            String it = (String) ((IndexedValue) entry).value;

            boolean indexBoundToEventId = Intrinsics.areEqual(it, eventId + ":" + index2);
            if (!indexBoundToEventId) return null;
        }
        return items;
    }
    public static final void closeSplash(NativeSplashActivity splashActivity) {
        // Only the splash still registered as the current instance is closed. The registration is
        // cleared before the finishing checks, so it is cleared even when the activity is already
        // going away.
        Reference ref = (Reference) NativeSplashActivity.instance;
        NativeSplashActivity current = ref != null ? (NativeSplashActivity) ref.get() : null;
        if (current == splashActivity) {
            NativeSplashActivity.instance = null;
            if (splashActivity.isFinishing() || splashActivity.isDestroyed()) return;
            splashActivity.finishAndRemoveTask();
            // Passing 0, 0 suppresses the exit animation.
            splashActivity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Records an event's items once and returns the ids in effect. For eventId "e" with three
     * paths, the ids are e:0, e:1 and e:2.
     */
    public static List recordEvent(Context appContext, String eventId, List paths, List itemIds) {
        BackupDocumentManager store = getStore(appContext);
        if (E6.f_2.o(eventId) || paths.isEmpty())
            return EmptyList.INSTANCE;

        B6.a_2 iteration = app.core.P_2.b(paths);
        ArrayList generatedIds = new ArrayList(j6.j.h(iteration));
        Iterator it = iteration.iterator();
        while (((B6.b_2) it).c) {
            int index = ((B6.b_2) it).nextInt();
            generatedIds.add(eventId + ":" + index);
        }
        List acceptedIds = generatedIds;
        // Caller-supplied ids are used only when they match the generated ones.
        if (itemIds != null &&
                itemIds.size() == paths.size() &&
                (j6.i_2.C(itemIds).size() == itemIds.size())) {
            boolean sameAsGenerated = true;
            for (Object entry : new D6.n_2(new d.CoverLoadTask(itemIds, 1), 1)) {
                String s = (String) ((IndexedValue) entry).value;
                boolean idIsSameAsCandidate = Intrinsics.areEqual(s, generatedIds.get(((IndexedValue) entry).index));
                if (!idIsSameAsCandidate) { sameAsGenerated = false; break; }
            }
            if (sameAsGenerated) acceptedIds = itemIds;
        }
        synchronized (store.lock) {
            SharedPreferences sharedPreferences2 = (SharedPreferences) ((d.CoverLoadTask) store.prefsProvider).invoke();
            boolean eventFinished = sharedPreferences2.contains("completed_event." + eventId);
            // A completed event writes nothing and returns the ids computed for this call.
            if (eventFinished) return acceptedIds;
            String eventItemsKey = "event_items." + eventId;
            boolean eventHasItems = sharedPreferences2.contains(eventItemsKey);
            // An event that is already stored keeps its stored ids, and an unparseable stored list
            // counts as empty. Items not yet in this process's seen set are acknowledged here.
            if (eventHasItems) {
                List eventItems = parseEventItems(sharedPreferences2.getAll().get(eventItemsKey), eventId);
                if (eventItems == null)
                    eventItems = EmptyList.INSTANCE;

                LinkedHashSet seenEventIds = (LinkedHashSet) store.flag;
                boolean eventIsAlreadySeen = seenEventIds.contains(eventId);
                if (eventIsAlreadySeen) return eventItems;
                if (!eventItems.isEmpty())
                    store.ackPendingItems(eventItems);
                // An empty or unparseable stored list returns this call's ids even though nothing
                // is written.
                return eventItems.isEmpty() ? acceptedIds : eventItems;
            }
            SharedPreferences.Editor preferencesEditor = sharedPreferences2.edit();
            Iterator iter = paths.iterator();
            for (int idx = 0; iter.hasNext(); idx++) {
                Object path = iter.next();
                if (idx < 0) app.core.P_2.g();
                String message = (String) path;
                // acceptedIds holds one id per path in the same order, so the indexes line up.
                String itemId = (String) acceptedIds.get(idx);
                preferencesEditor.putString("pending_item." + itemId, message);
            }
            String itemIdString = j6.i_2.s(acceptedIds,
                    ",", "[", "]", new D6.m_2(15), 24);
            preferencesEditor.putString(eventItemsKey, itemIdString);
            preferencesEditor.putLong("pending_event." + eventId, System.currentTimeMillis());
            // commit writes synchronously. The event is marked seen only after a successful write,
            // and on failure an empty list tells the caller nothing was recorded.
            boolean eventItemsStored = preferencesEditor.commit();
            if (eventItemsStored) {
                LinkedHashSet seenEvents = (LinkedHashSet) store.flag;
                seenEvents.add(eventId);
            } else {
                acceptedIds = EmptyList.INSTANCE;
            }
            return acceptedIds;
        }
    }

    public static String getSystemProperty(String key) {
        try {
            // Any reflection failure or non-string result gives null.
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            if (value instanceof String) return (String) value;
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Resolves the manager first. Returns null when there is no policy manager or the method is
     * not found.
     */
    public Method findPolicyMethod(MainActivity ctx, String name, Class... paramTypes) {
        resolveEinkManager(ctx);
        Object manager = policyManager;
        if (manager == null) return null;
        try {
            Object[] paramTypesObj = paramTypes;
            Method method = manager.getClass().getMethod(name, (Class[]) Arrays.copyOf(paramTypesObj, paramTypesObj.length));
            method.setAccessible(true);
            return method;
        } catch (Throwable th) {
            Log.w("BigmeEink", "Bigme policy method " + name + " not found", th);
            return null;
        }
    }

    /**
     * Runs at most once per instance: resolveStarted is set before trying, so a failure is never
     * retried. A missing class is silent; other failures are kept in resolveError.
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
                HashSet exemptions = org.lsposed.hiddenapibypass.h_2.a;
                exemptions.addAll(Arrays.asList(prefixes));
                String[] allExemptions = new String[exemptions.size()];
                exemptions.toArray(allExemptions);
                org.lsposed.hiddenapibypass.i_2.b(allExemptions);
            }
            Constructor declaredConstructor = cls.getDeclaredConstructor(Context.class);
            declaredConstructor.setAccessible(true);
            Object manager = declaredConstructor.newInstance(context.getApplicationContext());
            Method getDisplayPolicyManager = cls.getMethod("getDisplayPolicyManager", new Class[0]);
            getDisplayPolicyManager.setAccessible(true);
            Object policy = getDisplayPolicyManager.invoke(manager, new Object[0]);
            // A null policy counts as a failure, so policyManager stays null and the message is
            // recorded.
            if (policy == null) throw new IllegalStateException("getDisplayPolicyManager() == null");
            policyManager = policy;
            Log.i("BigmeEink", "Bigme resolved: " + policy);
        } catch (ClassNotFoundException e) {
        } catch (Throwable t) {
            resolveError = t.toString();
            Log.w("BigmeEink", "Bigme resolve failed", t);
        }
    }
    public static boolean einkFound;
    public static Class managerClass;
    public static String resolveError;
    public static boolean resolveStarted;
    public static Object policyManager;
}
