/*
 * Checks the device against a fixed list of encoded names and returns a result map. It combines
 * three sources: a status map from a native method, a bounded walk of the app's files directory,
 * and the names of live threads. The file paths and thread names are tested with
 * matchesSuspicious. classify turns the three indicators into a level, and scanDevice reports
 * whether that level is nonzero. Decoded strings and the library-load outcome sit in Lazy fields,
 * while the public static accessors rebuild their values on each call.
 */
package app.brivilin;

import app.sequence.SequencesKt;

import android.content.Context;

import androidx.annotation.Keep;

import filewalk.FileTreeWalk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.LazyValueFactory;

@Keep
public final class RootDetector {
    /**
     * Shared instance that the static builders decode through.
     */
    public static final RootDetector INSTANCE = new RootDetector();
    /**
     * Each delegate computes its value on the first getValue and returns that cached value
     * afterwards.
     */
    private static final Lazy unmaskedADelegate = LazyKt.lazy(new LazyValueFactory(8));
    private static final Lazy libraryNameDelegate = LazyKt.lazy(new LazyValueFactory(9));
    private static final Lazy suspiciousNamesDelegate = LazyKt.lazy(new LazyValueFactory(10));
    /**
     * loadStatusMap treats a Result.Failure here as a failed library load.
     */
    private static final Lazy nativeLoadDelegate = LazyKt.lazy(new LazyValueFactory(11));

    private RootDetector() {
    }

    /**
     * These accessors call the builders directly. Each call therefore decodes or loads again
     * instead of reading the cached delegates.
     */
    public static Object nativeLoadResult() {
        return nativeLoadLambda();
    }

    public static List suspiciousNames() {
        return suspiciousNamesLambda();
    }

    public static String libraryName() {
        return libraryNameLambda();
    }

    public static String unmaskedA() {
        return unmaskedALambda();
    }

    // Each code is XOR-ed with 0x5a to get the character back.
    private final String decodeChars(int[] input) {
        char[] chars = new char[input.length];
        for (int i = 0; i < input.length; i++) {
            // Produces one char per code, so the output length always equals the input length.
            chars[i] = (char) (input[i] ^ 90);
        }
        return new String(chars);
    }

    private final String getLibraryName() {
        return (String) libraryNameDelegate.getValue();
    }

    private final List<String> getSuspiciousNames() {
        return (List) suspiciousNamesDelegate.getValue();
    }

    private final Object getNativeLoadValue() {
        return nativeLoadDelegate.getValue();
    }

    private static final String unmaskedALambda() {
        RootDetector rootDetector = INSTANCE;
        return rootDetector.decodeChars(new int[]{61, 63, 46, 8, 47, 52, 46, 51, 55, 63, 19, 52, 46, 63, 61, 40, 51, 46, 35, 9, 51, 61, 52, 59, 54, 41});
    }

    private static final String libraryNameLambda() {
        return INSTANCE.decodeChars(new int[]{60, 54, 47, 46, 46, 63, 40, 5, 51, 57, 47});
    }

    private static final List suspiciousNamesLambda() {
        RootDetector rootDetector = INSTANCE;
        String type = rootDetector.decodeChars(new int[]{40, 63, 63, 62, 63, 52});
        String name = rootDetector.decodeChars(new int[]{34, 51, 35, 47, 52, 55, 52});
        String name2 = rootDetector.decodeChars(new int[]{50, 53, 53, 49});
        String name3 = rootDetector.decodeChars(new int[]{47, 52, 54, 53, 57, 49});
        String name4 = rootDetector.decodeChars(new int[]{61, 47, 59, 40, 62, 51, 59, 52});
        String name5 = rootDetector.decodeChars(new int[]{61, 47, 59, 40, 62});
        String name6 = rootDetector.decodeChars(new int[]{52, 63, 46, 45, 53, 40, 49});
        String name7 = rootDetector.decodeChars(new int[]{59, 53, 46});
        String name8 = rootDetector.decodeChars(new int[]{60, 59, 54, 54, 56, 59, 57, 49});
        String name9 = rootDetector.decodeChars(new int[]{53, 44, 63, 40, 40, 51, 62, 63});
        String name10 = rootDetector.decodeChars(new int[]{54, 51, 57, 63, 52, 41, 63});
        String name11 = rootDetector.decodeChars(new int[]{42, 40, 63, 55, 51, 47, 55});
        // Builds a fixed-size list of twelve names, in a set order.
        return CollectionsKt.listOf(new String[]{type, name, name2, name3, name4, name5, name6, name7, name8, name9, name10, name11});
    }

    private static final Object nativeLoadLambda() {
        RootDetector rootDetector = INSTANCE;
        Object result;
        try {
            // A missing library raises UnsatisfiedLinkError, which is an Error rather than an
            // Exception. Catching Throwable turns it into a failure value instead of letting it
            // propagate.
            System.loadLibrary(rootDetector.getLibraryName());
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return result;
    }

    // Copies the native status map; falls back to the defaults when the library or the call failed.
    private final Map<String, Object> loadStatusMap() {
        // Calling the native x without a loaded library would throw, so this check skips the call
        // entirely.
        if (getNativeLoadValue() instanceof Result.Failure) {
            return defaultStatusMap();
        }
        Object result;
        try {
            Map nativeStatus = x();
            if (nativeStatus != null) {
                // Copies the map by size: 0 gives emptyMap, 1 a singleton copy, and more a mutable
                // copy. Later changes to the native HashMap therefore don't show in the result.
                int size = nativeStatus.size();
                if (size == 0) {
                    result = MapsKt.emptyMap();
                } else if (size == 1) {
                    result = MapsKt.toSingletonMap(nativeStatus);
                } else {
                    result = MapsKt.toMutableMap(nativeStatus);
                }
            } else {
                result = null;
            }
        } catch (Throwable th) {
            // Any throwable from the native call becomes a failure, which falls back to the
            // defaults below.
            result = ResultKt.createFailure(th);
        }
        Map<String, Object> map;
        if (!(result instanceof Result.Failure)) {
            map = (Map) result;
            // A null result from native code also falls back to the defaults, so callers never
            // receive null.
            if (map == null) {
                map = INSTANCE.defaultStatusMap();
            }
        } else {
            map = INSTANCE.defaultStatusMap();
        }
        return map;
    }

    private final Map<String, Object> defaultStatusMap() {
        // All three flags are false, which scanDevice reads as nothing reported.
        return MapsKt.mapOf(new Pair[]{new Pair("a", Boolean.FALSE), new Pair("m", Boolean.FALSE), new Pair("h", Boolean.FALSE)});
    }

    private static final boolean hasName(String text, int index) {
        // The index is a position in the cached name list, so that list's order fixes what each
        // index in matchesSuspicious tests. The match is case-sensitive and callers lower-case the
        // text first, so only lower-case entries can match.
        return StringsKt.contains(text, (CharSequence) INSTANCE.getSuspiciousNames().get(index), false);
    }

    /**
     * Returns a level from 0 to 3 and the count of true indicators. For example, with hasA true
     * and indicators [false, true, false], the count is 1 and the level 2. With [true, true,
     * false] the level is 3, and hasMAndA true gives 3 whatever the count. With no true
     * indicators, hasA alone gives 1, otherwise 0.
     */
    public final Pair<Integer, Integer> classify$app_release(boolean hasA, boolean hasMAndA, List<Boolean> indicators) {
        Intrinsics.checkNotNullParameter(indicators, "x2");
        int count = 0;
        for (Boolean indicator : indicators) {
            // A null entry throws NullPointerException when unboxed. The overflow check can only
            // fire after Integer.MAX_VALUE true entries.
            if (indicator.booleanValue() && ++count < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        return new Pair<>((hasMAndA || count >= 2) ? 3 : count == 1 ? 2 : hasA ? 1 : 0, count);
    }

    public final String getUnmaskedA$app_release() {
        return (String) unmaskedADelegate.getValue();
    }

    public final boolean matchesSuspicious$app_release(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Locale.ROOT keeps lower-casing the same on every device locale, for example Turkish
        // dotted and dotless i.
        String lowerCase = value.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        boolean inFirstGroup = hasName(lowerCase, 0) || hasName(lowerCase, 1);
        boolean inSecondGroup = hasName(lowerCase, 2) || hasName(lowerCase, 3) || hasName(lowerCase, 4) || hasName(lowerCase, 5) || hasName(lowerCase, 9);
        // There are three ways to match. The first is name 0 or 1 together with any of 2, 3, 4, 5
        // or 9. The second is name 6 with 4, 5 or 9. The third is names 7 and 8 together. Text
        // containing only names 6 and 7 matches none of them.
        return (inFirstGroup && inSecondGroup) || (hasName(lowerCase, 6) && (hasName(lowerCase, 5) || hasName(lowerCase, 4) || hasName(lowerCase, 9))) || (hasName(lowerCase, 7) && hasName(lowerCase, 8));
    }

    public final Map<String, Object> scanDevice(Context context) {
        Object fileMatch;
        Object threadMatches;
        Intrinsics.checkNotNullParameter(context, "context");
        Map<String, Object> statusMap = loadStatusMap();
        try {
            File filesDir = context.getApplicationContext().getFilesDir();
            Intrinsics.checkNotNull(filesDir);
            // take stops the walk after 512 entries, directories included, so a large tree can't
            // make the scan unbounded.
            Iterator it = SequencesKt.take(new FileTreeWalk(filesDir, FileWalkDirection.TOP_DOWN, 5), 512).iterator();
            boolean found = false;
            while (it.hasNext()) {
                File file = (File) it.next();
                Object matched;
                try {
                    // Only regular files are tested, using their path relative to filesDir, so the
                    // directory's own absolute path never causes a match.
                    matched = Boolean.valueOf(file.isFile() && matchesSuspicious$app_release(FilesKt.relativeTo(file, filesDir).getPath()));
                } catch (Throwable th) {
                    matched = ResultKt.createFailure(th);
                }
                // An error on one file counts as no match, and the walk goes on.
                if (matched instanceof Result.Failure) {
                    matched = Boolean.FALSE;
                }
                if (((Boolean) matched).booleanValue()) {
                    found = true;
                    // The first match ends the walk.
                    break;
                }
            }
            fileMatch = Boolean.valueOf(found);
        } catch (Throwable th2) {
            // If the walk itself fails, for example at getFilesDir, the file indicator becomes
            // false below.
            fileMatch = ResultKt.createFailure(th2);
        }
        try {
            // Takes a snapshot of live threads. Only the Thread keys are used, not their stack
            // traces.
            Iterable<Thread> threads = Thread.getAllStackTraces().keySet();
            ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(threads, 10));
            for (Thread thread : threads) {
                names.add(thread.getName());
            }
            // TreeSet sorts the matching names and drops duplicates.
            TreeSet<String> matches = new TreeSet<>();
            for (String threadName : names) {
                if (matchesSuspicious$app_release(threadName)) {
                    matches.add(threadName);
                }
            }
            threadMatches = CollectionsKt.toList(matches);
        } catch (Throwable th3) {
            threadMatches = ResultKt.createFailure(th3);
        }
        // Only Boolean.TRUE counts. Missing keys and non-Boolean values read as false.
        boolean hasA = Intrinsics.areEqual(statusMap.get("a"), Boolean.TRUE);
        // m counts only when a is also true.
        boolean hasMAndA = hasA && Intrinsics.areEqual(statusMap.get("m"), Boolean.TRUE);
        boolean hasH = Intrinsics.areEqual(statusMap.get("h"), Boolean.TRUE);
        Boolean filesFlagged = (Boolean) (fileMatch instanceof Result.Failure ? Boolean.FALSE : fileMatch);
        Collection threadList = (List) (threadMatches instanceof Result.Failure ? EmptyList.INSTANCE : threadMatches);
        // The indicators, in order, are the native h flag, a file match and any thread match. For
        // example, h false, a file match and no threads give a count of 1, so the level is 2.
        Pair<Integer, Integer> classification = classify$app_release(hasA, hasMAndA, CollectionsKt.listOf(new Boolean[]{Boolean.valueOf(hasH), filesFlagged, Boolean.valueOf(!threadList.isEmpty())}));
        // The result's "a" is true when the level is nonzero, and the level and count themselves
        // are dropped. "i" repeats the three indicators, and "n" carries the whole status map,
        // including keys never read here.
        return MapsKt.mapOf(new Pair[]{new Pair("a", Boolean.valueOf(classification.getFirst() != 0)), new Pair("i", CollectionsKt.listOf(new Boolean[]{Boolean.valueOf(hasH), filesFlagged, Boolean.valueOf(!threadList.isEmpty())})), new Pair("n", statusMap)});
    }

    /**
     * Read only through loadStatusMap, after checking that the library loaded. scanDevice reads
     * only keys a, m and h from its map.
     */
    private final native HashMap<String, Object> x();
}
