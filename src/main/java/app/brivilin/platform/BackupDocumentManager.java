/*
 * Serves two roles, chosen by the constructor: a pending-event store over shared preferences, and
 * a method-channel endpoint tied to MainActivity for picking a backup document. The same four
 * fields hold different objects in each role, so a method works only on an instance built by the
 * constructor whose objects it casts to. In store mode, pendingItems reads a preferences snapshot
 * to list unacknowledged items. acknowledgeItems moves items from pending to acknowledged and
 * completes events under one lock, then hands the acknowledged paths to a callback. pruneFiles
 * separately deletes idle files whose paths are no longer kept.
 */
package app.brivilin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import app.sequence.FilteringSequence;
import app.sequence.MappingFunction;
import app.sequence.PredicateFunction;
import app.sequence.TransformingSequence;
import app.sequence.WrappingSequence;
import app.sequence.SequencesKt;
import kotlin.text.StringsKt;
import app.brivilin.MainActivity;
import app.brivilin.bridge.DelayedRunnable;
import app.brivilin.bridge.DispatchHandler;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.ListBuilder;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import lookup.EventTimeComparator;
import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;
import app.norlalia.CoverLoadTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackupDocumentManager {
    public static BackupDocumentManager instance;
    /**
     * Holds the MainActivity in channel mode, or in store mode a CoverLoadTask that is invoked to
     * obtain SharedPreferences; acknowledgeItems, onPickResult and runOnMainThread cast it to the
     * type their mode needs.
     */
    public final Object activity;
    /**
     * A single-thread executor in channel mode; in store mode a MappingFunction that
     * acknowledgeItems calls once per acknowledged file path after a successful commit.
     */
    public final Object ioExecutor;
    /**
     * In store mode the monitor that serializes acknowledgeItems; in channel mode the pending pick
     * result, null when no pick is waiting. It is not final because onPickResult clears it.
     */
    public Object lock;
    /**
     * A LinkedHashSet in store mode and an AtomicBoolean starting false in channel mode.
     */
    public final Serializable seedState;

    // Pending-event store backed by shared preferences.
    public BackupDocumentManager(Context context) {
        // Both helpers receive the context; acknowledgeItems invokes the supplier on each call to
        // get the SharedPreferences it reads and edits.
        CoverLoadTask preferencesSupplier = new CoverLoadTask(context, 4);
        MappingFunction pathCallback = new MappingFunction(context, 6);
        this.activity = preferencesSupplier;
        this.ioExecutor = pathCallback;
        // Each instance gets its own monitor, so two store instances do not serialize against each
        // other.
        this.lock = new Object();
        this.seedState = new LinkedHashSet<>();
    }

    public BackupDocumentManager(MainActivity mainActivity, BinaryMessenger messenger) {
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        this.activity = mainActivity;
        MethodChannel channel = new MethodChannel(messenger, "app.brivilin/backup_document");
        // Single-threaded, so tasks submitted to it run one at a time in submission order.
        this.ioExecutor = Executors.newSingleThreadExecutor();
        this.seedState = new AtomicBoolean(false);
        // The handler is registered after every field is assigned, so incoming channel calls see a
        // fully set-up object.
        channel.setMethodCallHandler(new DispatchHandler(this, 25));
    }

    // Deletes files not in keptPaths once the whole tree has been idle for 10 minutes; returns bytes freed.
    public static long pruneFiles(File directory, Set keptPaths, long nowMillis) {
        // Bottom-up order visits a directory's contents before the directory itself, so a
        // directory emptied by this pass is already empty when its own turn comes.
        FileTreeWalk walk = FilesKt.walkBottomUp(directory);
        MappingFunction entryFilter = new MappingFunction(directory, 8);
        // Only entries that pass the MappingFunction filter built from the root are kept; the list
        // is built once and reused for both the age check and the deletion pass.
        List entries = SequencesKt.toList(new FilteringSequence(walk, true, entryFilter));
        // Appending the root makes its own timestamp count toward the newest modification time.
        Iterator iterator = CollectionsKt.plus((Collection) entries, directory).iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }
        long lastModified = ((File) iterator.next()).lastModified();
        while (iterator.hasNext()) {
            long entryModified = ((File) iterator.next()).lastModified();
            if (lastModified < entryModified) {
                lastModified = entryModified;
            }
        }
        long freedBytes = 0L;
        // Example: with the newest change at 1,000,000 and nowMillis at 1,500,000, the gap is
        // 500,000 ms, which is under 600,000, so nothing is touched and 0 is returned; a gap of
        // exactly 600,000 goes on to deletion.
        if (nowMillis - lastModified < 600000L) {
            return 0L;
        }
        for (File entry : (List<File>) entries) {
            if (entry.isFile()) {
                String path = entry.getPath();
                Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                // Paths are compared in the form returned by PendingEvents.canonicalPathOrNull, so
                // keptPaths must hold paths in that same form to protect them.
                if (!CollectionsKt.contains(keptPaths, PendingEvents.canonicalPathOrNull(path))) {
                    // The length is read before deleting because a deleted file reports no size;
                    // bytes count only when delete succeeds.
                    long length = entry.length();
                    if (entry.delete()) {
                        freedBytes += length;
                    }
                }
                continue;
            }
            // Reached only for directories: one is removed only if list() succeeds and returns no
            // children, and a failed delete is ignored.
            String[] children = entry.list();
            if (children != null && children.length == 0) {
                entry.delete();
            }
        }
        // The root is checked separately after the pass and removed if it ended up empty.
        String[] children = directory.list();
        if (children != null && children.length == 0) {
            directory.delete();
        }
        return freedBytes;
    }

    // Lists the still-pending items of one event, or of every known event when eventId is null.
    public static ListBuilder pendingItems(String eventId, Map preferences) {
        Iterable eventIds;
        // A given eventId skips the scan of preference keys entirely.
        if (eventId != null) {
            eventIds = CollectionsKt.listOf(eventId);
        } else {
            // With no eventId, event ids come from the preference keys, passed through the
            // PredicateFunction filter, the mapping and the EventTimeComparator stage, and are
            // then collected into a list.
            Iterable keys = preferences.keySet();
            Intrinsics.checkNotNullParameter(keys, "<this>");
            WrappingSequence keySequence = new WrappingSequence(keys, 2);
            PredicateFunction keyFilter = new PredicateFunction(11);
            FilteringSequence filteredKeys = new FilteringSequence(keySequence, true, keyFilter);
            PredicateFunction keyMapper = new PredicateFunction(12);
            TransformingSequence mappedKeys = new TransformingSequence(filteredKeys, keyMapper, 3);
            EventTimeComparator byEventTime = new EventTimeComparator(preferences, 1);
            eventIds = SequencesKt.toList(new TransformingSequence(mappedKeys, byEventTime, 2));
        }
        ListBuilder items = new ListBuilder(10);
        for (String currentEventId : (Iterable<String>) eventIds) {
            // Events whose item list parses to null contribute nothing.
            ArrayList itemIds = PendingEvents.parseEventItems(preferences.get("event_items." + currentEventId), currentEventId);
            if (itemIds == null) {
                continue;
            }
            int size = itemIds.size();
            int index = 0;
            while (index < size) {
                Object element = itemIds.get(index);
                index++;
                String itemId = (String) element;
                Object pendingValue = preferences.get("pending_item." + itemId);
                String path;
                // Only a String value under pending_item.<itemId> counts. A missing key or another
                // value type means the item is no longer pending; acknowledgeItems marks
                // acknowledged items by removing that key.
                if (pendingValue instanceof String) {
                    path = (String) pendingValue;
                } else {
                    path = null;
                }
                if (path == null) {
                    continue;
                }
                // Each row is a map with eventId, itemId and path keys, ordered by event first and
                // then by the event's item list.
                items.add(MapsKt.mapOf(new Pair("eventId", currentEventId), new Pair("itemId", itemId), new Pair("path", path)));
            }
        }
        return (ListBuilder) CollectionsKt.build(items);
    }

    // Marks "eventId:itemId" entries as acknowledged and completes events whose items are all acknowledged.
    public boolean acknowledgeItems(List ids) {
        // Duplicates in ids collapse here, so acknowledging the same id twice in one call has the
        // same effect as once.
        Iterable uniqueIds = CollectionsKt.toSet(ids);
        ArrayList eventItemPairs = new ArrayList<>();
        for (String id : (Iterable<String>) uniqueIds) {
            // Splits at the last colon: "ev:42" gives event "ev", and "a:b:c" gives event "a:b".
            // Ids with no colon, a leading colon or a trailing colon, such as ":x" or "x:", are
            // dropped.
            int separator = id.lastIndexOf(':');
            String eventId;
            if (separator > 0 && separator != StringsKt.getLastIndex(id)) {
                eventId = id.substring(0, separator);
                Intrinsics.checkNotNullExpressionValue(eventId, "substring(...)");
            } else {
                eventId = null;
            }
            Pair pair;
            if (eventId != null) {
                // The whole id, not just the part after the colon, is kept as the item id, so it
                // must match an entry in the event's stored item list exactly.
                pair = new Pair(eventId, id);
            } else {
                pair = null;
            }
            if (pair != null) {
                eventItemPairs.add(pair);
            }
        }
        // Groups item ids by event, keeping first-seen event order.
        LinkedHashMap itemsByEvent = new LinkedHashMap<>();
        int size = eventItemPairs.size();
        int index = 0;
        while (index < size) {
            Object element = eventItemPairs.get(index);
            index++;
            Pair pair = (Pair) element;
            String eventId = (String) pair.getFirst();
            Object eventItems = itemsByEvent.get(eventId);
            if (eventItems == null) {
                eventItems = new ArrayList<>();
                itemsByEvent.put(eventId, eventItems);
            }
            ((List) eventItems).add((String) pair.getSecond());
        }
        // If nothing could be parsed there is nothing to do: preferences are not read and the call
        // reports success.
        if (itemsByEvent.isEmpty()) {
            return true;
        }
        // The lock makes read, edit and commit one step with respect to other calls on this
        // instance, so two such calls cannot act on the same snapshot.
        synchronized (lock) {
            SharedPreferences preferences = (SharedPreferences) ((CoverLoadTask) this.activity).invoke();
            // Every decision below uses this snapshot, taken before any edit, so keys the editor
            // writes in this call are not visible to later checks in the same call.
            Map all = preferences.getAll();
            SharedPreferences.Editor editor = preferences.edit();
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList ackedPaths = new ArrayList<>();
            Iterable entries = all.entrySet();
            ArrayList completedEvents = new ArrayList<>();
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                Object key = entry.getKey();
                Intrinsics.checkNotNullExpressionValue(key, "<get-key>(...)");
                Pair completedPair;
                // Collects existing completed_event.<id> timestamps; non-numeric values are
                // skipped.
                if (StringsKt.startsWith((String) key, "completed_event.", false)) {
                    Object value = entry.getValue();
                    Number number;
                    if (value instanceof Number) {
                        number = (Number) value;
                    } else {
                        number = null;
                    }
                    if (number != null) {
                        long longValue = number.longValue();
                        Object entryKey = entry.getKey();
                        Intrinsics.checkNotNullExpressionValue(entryKey, "<get-key>(...)");
                        String completedEventId = StringsKt.removePrefix((String) entryKey, "completed_event.");
                        Long completedAt = longValue;
                        completedPair = new Pair(completedEventId, completedAt);
                    } else {
                        completedPair = null;
                    }
                } else {
                    completedPair = null;
                }
                if (completedPair != null) {
                    completedEvents.add(completedPair);
                }
            }
            LinkedHashMap completedTimes = (LinkedHashMap) MapsKt.toMutableMap(MapsKt.toMap(completedEvents));
            int changed = 0;
            for (Map.Entry entry : (Set<Map.Entry>) itemsByEvent.entrySet()) {
                String eventId = (String) entry.getKey();
                Iterable acknowledged = (List) entry.getValue();
                // Events that are already completed are skipped, so acknowledging again after
                // completion changes nothing.
                if (!all.containsKey("completed_event." + eventId)) {
                    ArrayList eventItems = PendingEvents.parseEventItems(all.get("event_items." + eventId), eventId);
                    if (eventItems != null) {
                        Set expectedItems = CollectionsKt.toSet(eventItems);
                        LinkedHashSet ackedItems = new LinkedHashSet<>();
                        int itemCount = eventItems.size();
                        int itemIndex = 0;
                        while (itemIndex < itemCount) {
                            Object item = eventItems.get(itemIndex);
                            itemIndex++;
                            // Items acknowledged by earlier calls count toward completion.
                            if (all.containsKey("acked_item." + (String) item)) {
                                ackedItems.add(item);
                            }
                        }
                        for (String itemId : (Iterable<String>) acknowledged) {
                            // Ids not listed in the event's items are ignored.
                            if (expectedItems.contains(itemId)) {
                                String pendingKey = "pending_item." + itemId;
                                String ackedKey = "acked_item." + itemId;
                                // A pending item moves to acknowledged: its path is queued for the
                                // callback, the pending key is removed and an acked_item timestamp
                                // is written. An item acknowledged earlier only counts toward
                                // completion.
                                if (all.containsKey(pendingKey)) {
                                    Object pendingValue = all.get(pendingKey);
                                    String path;
                                    if (pendingValue instanceof String) {
                                        path = (String) pendingValue;
                                    } else {
                                        path = null;
                                    }
                                    if (path != null) {
                                        ackedPaths.add(path);
                                    }
                                    editor.remove(pendingKey);
                                    editor.putLong(ackedKey, currentTimeMillis);
                                    ackedItems.add(itemId);
                                    changed = 1;
                                } else if (all.containsKey(ackedKey)) {
                                    ackedItems.add(itemId);
                                }
                            }
                        }
                        // Completion needs every listed item acknowledged; an event whose item
                        // list is empty completes at once, because containsAll on an empty set is
                        // true. Completion removes the event's keys and all its per-item keys,
                        // leaving only the completed_event timestamp.
                        if (ackedItems.containsAll(expectedItems)) {
                            editor.remove("pending_event." + eventId);
                            editor.remove("event_items." + eventId);
                            editor.putLong("completed_event." + eventId, currentTimeMillis);
                            completedTimes.put(eventId, currentTimeMillis);
                            int removeCount = eventItems.size();
                            int removeIndex = 0;
                            while (removeIndex < removeCount) {
                                Object item = eventItems.get(removeIndex);
                                removeIndex++;
                                String itemId = (String) item;
                                editor.remove("pending_item." + itemId);
                                editor.remove("acked_item." + itemId);
                            }
                            changed = 1;
                        }
                    }
                }
            }
            // Keeps the first 256 completion markers in SwitchComparator order and removes the
            // rest, including markers written in this call if they sort past that point; with 300
            // markers, 44 are removed.
            Iterator iterator = CollectionsKt.drop(CollectionsKt.sortedWith(completedTimes.entrySet(), new SwitchComparator(4)), 256).iterator();
            while (iterator.hasNext()) {
                editor.remove("completed_event." + ((Map.Entry) iterator.next()).getKey());
                changed = 1;
            }
            // If nothing changed, there is no commit and the call returns true.
            if (changed != 0) {
                // commit writes synchronously, and the path callback runs only after a successful
                // write, so a failed commit passes no paths on; either way the commit result is
                // returned.
                boolean commit = editor.commit();
                if (commit) {
                    MappingFunction pathCallback = (MappingFunction) this.ioExecutor;
                    int pathCount = ackedPaths.size();
                    int pathIndex = 0;
                    while (pathIndex < pathCount) {
                        Object path = ackedPaths.get(pathIndex);
                        pathIndex++;
                        pathCallback.invoke(path);
                    }
                }
                return commit;
            }
        }
        return true;
    }

    /**
     * Answers the pending pick with the picked document's uri, keeping read access to it, or with
     * null when the picker was cancelled. Requires the MainActivity constructor.
     */
    public void onPickResult(int resultCode, Intent data) {
        // In channel mode the lock field carries the pending result; when none is waiting the call
        // is ignored.
        MethodChannel.Result pending = (MethodChannel.Result) this.lock;
        if (pending == null) return;
        // The field is cleared before replying, so a second delivery cannot answer the same pick
        // twice.
        this.lock = null;
        // Any result code other than RESULT_OK, or missing data, is treated as a cancel.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (uri == null) {
            pending.success(null);
            return;
        }
        // A failure to keep persistable read access is logged, and the uri is still returned.
        try {
            ((MainActivity) this.activity).getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            Log.w("BackupDocument", "take persistable permission failed: " + uri, e);
        }
        pending.success(uri.toString());
    }

    /**
     * Posts function0, wrapped in a DelayedRunnable, to the UI thread; this needs an instance
     * built with the MainActivity constructor, or the cast fails.
     */
    public void runOnMainThread(Function0 function0) {
        ((MainActivity) this.activity).runOnUiThread(new DelayedRunnable(function0, 20));
    }
}
