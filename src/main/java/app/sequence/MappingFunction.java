/*
 * Each instance wraps one target object and, according to its mode, applies a single argument to a
 * different job: calling a no-argument function, completing a deferred, forwarding a result,
 * rendering collection elements, replying on or sending over a method channel, deleting
 * acknowledged open-with files, loading stored event items, excluding one file, or turning
 * recognized text lines into maps. The target's expected type depends on the mode and is cast on
 * every invoke, so a mismatched pairing fails with ClassCastException. Modes 0, 3, 7 and 8 return
 * computed values; the rest return Unit.
 */
package app.sequence;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import app.brivilin.platform.BookFile;
import app.brivilin.platform.PendingEvents;
import app.brivilin.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Job;


import com.google.mlkit.vision.text.Text;


// Several single-argument callbacks merged into one class; mode selects the behaviour.
public final class MappingFunction implements Function1 {
    public final int mode;
    public final Object target;

    /**
     * This constructor always selects mode 1 and keeps only the deferred as target; the job
     * argument is not stored.
     */
    public MappingFunction(CompletableDeferred call, Job source) {
        this.mode = 1;
        this.target = call;
    }

    public MappingFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                // The argument must be non-null but does not affect the result, which is whatever
                // the stored function returns.
                Intrinsics.checkNotNullParameter(value, "it");
                return ((Function0) this.target).invoke();
            case 1:
                // The argument must be a Throwable or null to pass the cast. Either way the
                // deferred is completed with null, and completing one that is already complete has
                // no effect.
                CompletableDeferred call = (CompletableDeferred) this.target;
                Throwable error = (Throwable) value;
                call.complete(null);
                return Unit.INSTANCE;
            case 2:
                Function1 callback = (Function1) this.target;
                // Result values cross the Java side unboxed (Unit or Result.Failure).
                callback.invoke(value);
                return Unit.INSTANCE;
            case 3:
                // The identity comparison lets a collection that contains itself print as "(this
                // Collection)" instead of recursing into its own toString.
                if (value == ((AbstractCollection) this.target)) {
                    return "(this Collection)";
                }
                return String.valueOf(value);
            // The value is cast to List and passed straight to the channel reply as its success
            // result.
            case 4:
                ((MethodChannel.Result) this.target).success((List) value);
                return Unit.INSTANCE;
            case 5:
                MainActivity mainActivity = (MainActivity) this.target;
                List list = (List) value;
                MethodChannel mainChannel = mainActivity.mainChannel;
                // With no channel attached, nothing is built or sent. Otherwise each BookFile is
                // converted by fileInfoToMap in list order into a list presized to the input size,
                // and the list is sent as onNewBooksFound without a result callback.
                if (mainChannel != null) {
                    ArrayList books = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        books.add(MainActivity.fileInfoToMap(mainActivity, (BookFile) iterator.next()));
                    }
                    mainChannel.invokeMethod("onNewBooksFound", books, null);
                }
                return Unit.INSTANCE;
            case 6:
                // Deletes an acknowledged open-with file and its emptied parent folders inside the open-with roots.
                Context context = (Context) this.target;
                String path = (String) value;
                Unit unit = Unit.INSTANCE;
                Intrinsics.checkNotNullParameter(path, "path");
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                try {
                    // Both the files and cache directories have an open_with root. Canonicalizing
                    // the roots and the target resolves ".." segments and links first, so a path
                    // is judged by its real location rather than its spelling.
                    Iterable<File> openWithDirs = CollectionsKt.listOf(new File[]{new File(applicationContext.getFilesDir(), "open_with"), new File(applicationContext.getCacheDir(), "open_with")});
                    ArrayList canonicalDirs = new ArrayList(CollectionsKt.collectionSizeOrDefault(openWithDirs, 10));
                    for (File file : openWithDirs) {
                        canonicalDirs.add(file.getCanonicalFile());
                    }
                    File target = new File(path).getCanonicalFile();
                    Iterator dirIterator = canonicalDirs.iterator();
                    while (true) {
                        if (!dirIterator.hasNext()) {
                            value = null;
                            break;
                        }
                        value = dirIterator.next();
                        File dir = (File) value;
                        String targetPath = target.getPath();
                        Intrinsics.checkNotNullExpressionValue(targetPath, "getPath(...)");
                        // Appending the separator makes the prefix test match whole folder names.
                        // With root R, R/a/b.txt matches while a sibling folder R_old/x does not,
                        // and R itself never matches.
                        if (StringsKt.startsWith(targetPath, dir.getPath() + File.separator, false)) {
                            break;
                        }
                    }
                    File root = (File) value;
                    // A path outside both roots deletes nothing.
                    if (root == null) {
                        value = unit;
                    } else {
                        // A directory at the target path is not removed here; only a regular file
                        // is deleted.
                        if (target.isFile()) {
                            target.delete();
                        }
                        File parentFile = target.getParentFile();
                        // Each step checks the parent before deleting it, stopping at the first
                        // folder that has entries, cannot be listed, or fails to delete, and never
                        // touching the root itself.
                        while (parentFile != null && !parentFile.equals(root)) {
                            String[] children = parentFile.list();
                            if (children == null || children.length != 0) {
                                break;
                            }
                            if (!parentFile.delete()) {
                                break;
                            }
                            parentFile = parentFile.getParentFile();
                        }
                        value = unit;
                    }
                } catch (Throwable exception) {
                    // Any exception, such as an IOException from canonicalization, becomes a
                    // failure value that is logged as a warning below; the callback returns Unit
                    // in every case.
                    value = ResultKt.createFailure(exception);
                }
                Throwable cleanupError = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
                if (cleanupError != null) {
                    Log.w("OpenWithEventStore", "Unable to clean acknowledged open-with file: ".concat(path), cleanupError);
                }
                return unit;
            case 7:
                Map events = (Map) this.target;
                String storedEventId = (String) value;
                Intrinsics.checkNotNullParameter(storedEventId, "storedEventId");
                // Items are stored under the event_items. prefix followed by the event id; when
                // parseEventItems returns null, an empty list is returned instead of null.
                Object items = PendingEvents.parseEventItems(events.get("event_items.".concat(storedEventId)), storedEventId);
                return items == null ? EmptyList.INSTANCE : items;
            case 8:
                File excluded = (File) this.target;
                File candidate = (File) value;
                Intrinsics.checkNotNullParameter(candidate, "it");
                // True for every file except one equal to the excluded file, so a filter using it
                // drops exactly that file.
                return Boolean.valueOf(!candidate.equals(excluded));
            default:
                // Converts recognized text lines into maps with their bounds and confidence.
                MappingFunction reply = (MappingFunction) this.target;
                Text detectorResult = (Text) value;
                Iterable<Text.TextBlock> textBlocks = Collections.unmodifiableList(detectorResult.textBlocks);
                Intrinsics.checkNotNullExpressionValue(textBlocks, "getTextBlocks(...)");
                ArrayList blockLines = new ArrayList();
                for (Text.TextBlock block : textBlocks) {
                    Iterable<Text.Line> lines;
                    // The block's lines are read while holding the block's monitor.
                    synchronized (block) {
                        lines = block.lines;
                    }
                    Intrinsics.checkNotNullExpressionValue(lines, "getLines(...)");
                    ArrayList lineMaps = new ArrayList();
                    for (Text.Line line : lines) {
                        Rect box = (Rect) line.boundingBox;
                        Map lineMap = null;
                        // A line is kept only when it has a bounding box, non-blank text, and a
                        // positive width and height; null text counts as blank. For example, a box
                        // with left 10 and right 10 has width 0 and is dropped.
                        if (box != null) {
                            String rawText = (String) line.text;
                            if (rawText == null) {
                                rawText = "";
                            }
                            if (!StringsKt.isBlank(rawText) && box.width() > 0 && box.height() > 0) {
                                String lineText = (String) line.text;
                                if (lineText == null) {
                                    lineText = "";
                                }
                                Pair pair = new Pair("text", lineText);
                                // Pixel edges are sent as doubles next to the text and the line's
                                // confidence.
                                Pair pair2 = new Pair("left", Double.valueOf(box.left));
                                Pair pair3 = new Pair("top", Double.valueOf(box.top));
                                Pair pair4 = new Pair("right", Double.valueOf(box.right));
                                Pair pair5 = new Pair("bottom", Double.valueOf(box.bottom));
                                Pair pair6 = new Pair("confidence", Double.valueOf(line.confidence));
                                lineMap = MapsKt.mapOf(new Pair[]{pair, pair2, pair3, pair4, pair5, pair6});
                            }
                        }
                        if (lineMap != null) {
                            lineMaps.add(lineMap);
                        }
                    }
                    // Lines from all blocks are appended in block order into one flat list, so
                    // block grouping is not kept.
                    CollectionsKt.addAll(blockLines, lineMaps);
                }
                // The reply function is called even when no line qualified, receiving an empty
                // list.
                reply.invoke(blockLines);
                return Unit.INSTANCE;
        }
    }
}
