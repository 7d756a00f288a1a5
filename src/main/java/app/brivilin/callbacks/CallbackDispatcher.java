/*
 * Runs one of five unrelated jobs through a single two-argument function object, chosen by an
 * integer kind fixed at construction. Each job casts the captured target to the type it needs.
 * Kinds 0 and 1 find the first occurrence of any of a set of chars or strings in a character
 * sequence, returning a pair of position and length, or null when nothing is found. Kind 2 counts
 * the coroutine context elements shared with a flow collector's context and rejects emissions that
 * come from a different job. Kind 3 formats an uncaught exception into a size-capped text report
 * and stores it, kind 4 passes an error to a channel result, and any other kind sends scan
 * progress over the activity's channel.
 */
package app.brivilin.callbacks;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.internal.ScopeCoroutine;

import android.os.Build;

import app.brivilin.MainActivity;

import app.brivilin.crash.AndroidCrashReporter;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Two-argument callback whose behaviour is selected by {@code kind}; {@code target} holds the captured value.
 */
public final class CallbackDispatcher implements Function2 {
    /**
     * Set only in the constructor. Values 0 through 4 each pick a job in invoke; every other
     * value, negative ones included, falls through to the scan progress job.
     */
    public final int kind;
    /**
     * Shared by every call on this instance and never reassigned; each branch only reads it or
     * calls methods on it.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the order in which the fields are
     * declared.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Arguments are cast or unboxed per kind, so a null Integer for kinds 0, 1, 2 or the default
     * throws NullPointerException. Kinds 0 and 1 return a Pair or null, kind 2 a boxed count, and
     * the rest return Unit.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        // The target's runtime type must match kind: char[] for 0, List of String for 1,
        // SafeCollector for 2, AndroidCrashReporter for 3, MethodChannel.Result for 4, MainActivity
        // otherwise. A mismatch fails with ClassCastException here.
        switch (kind) {
            case 0:
                return findAnyChar((CharSequence) first, ((Integer) second).intValue());
            case 1:
                return findAnyString((CharSequence) first, ((Integer) second).intValue());
            case 2:
                return countContextElement(((Integer) first).intValue(), (CoroutineContext.Element) second);
            case 3:
                return writeCrashReport((Thread) first, (Throwable) second);
            // Uses the first argument as the error code and the second as the message, with no
            // details object.
            case 4:
                ((MethodChannel.Result) target).error((String) first, (String) second, null);
                return Unit.INSTANCE;
            default:
                return sendScanProgress(((Integer) first).intValue(), ((Integer) second).intValue());
        }
    }

    /** Finds the first of the target chars at or after {@code startIndex}, as (index, 1). */
    private Pair findAnyChar(CharSequence charSequence, int startIndex) {
        char[] chars = (char[]) this.target;
        Intrinsics.checkNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        int foundIndex = -1;
        // A single char searched in a String goes through String.indexOf, which treats a negative
        // start as 0 and returns -1 for a start past the end, so this path needs no clamping.
        if (chars.length == 1 && (charSequence instanceof String)) {
            foundIndex = ((String) charSequence).indexOf(ArraysKt.single(chars), startIndex);
        } else {
            // Clamps a negative start to 0. A start beyond the last index skips the loop and
            // leaves foundIndex at -1.
            int start = startIndex >= 0 ? startIndex : 0;
            int lastIndex = StringsKt.getLastIndex(charSequence);
            search:
            for (int position = start; position <= lastIndex; position++) {
                char current = charSequence.charAt(position);
                for (char candidate : chars) {
                    // The comparison is case-sensitive. At each position the chars are tried in
                    // array order, and the earliest position wins: chars {',', ';'} in "a;b,c"
                    // from 0 give (1, 1).
                    if (CharsKt.equals(candidate, current, false)) {
                        foundIndex = position;
                        break search;
                    }
                }
            }
        }
        if (foundIndex < 0) {
            return null;
        }
        // The length is always 1, since exactly one char matched.
        return new Pair(Integer.valueOf(foundIndex), 1);
    }

    /** Finds the first of the target strings at or after {@code startIndex}, as (index, length). */
    private Pair findAnyString(CharSequence charSequence, int startIndex) {
        List list = (List) this.target;
        Intrinsics.checkNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
        Pair match = null;
        if (list.size() == 1) {
            Intrinsics.checkNotNullParameter(list, "<this>");
            int size = list.size();
            if (size == 0) {
                throw new NoSuchElementException("List is empty.");
            }
            if (size != 1) {
                throw new IllegalArgumentException("List has more than one element.");
            }
            String candidate = (String) list.get(0);
            // Case-sensitive search from startIndex. The pair holds the matched string for now, so
            // its length can be taken at the end.
            int index = StringsKt.indexOf(charSequence, candidate, startIndex, false);
            match = index >= 0 ? new Pair(Integer.valueOf(index), candidate) : null;
        } else {
            int start = startIndex >= 0 ? startIndex : 0;
            // The closed range runs up to length() inclusive, so the position just past the last
            // char is also tried; only an empty candidate can match there.
            kotlin.ranges.IntProgression range = kotlin.ranges.IntProgression.Companion.fromClosedRange(start, charSequence.length(), 1);
            boolean isString = charSequence instanceof String;
            int last = range.getLast();
            // String and non-String inputs run the same scan; only the region comparison call
            // differs.
            if (isString) {
                search:
                for (int position = start; position <= last; position++) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        String candidate = (String) it.next();
                        String text = (String) charSequence;
                        // Candidates are tried in list order at each position, so an earlier
                        // position outranks list order. At a single position the first listed
                        // match wins even if it is shorter: ["a", "ab"] in "xab" from 0 gives (1,
                        // 1).
                        if (StringsKt.regionMatches(candidate, 0, text, position, candidate.length(), false)) {
                            match = new Pair(Integer.valueOf(position), candidate);
                            break search;
                        }
                    }
                }
            } else {
                search:
                for (int position = start; position <= last; position++) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        String candidate = (String) it.next();
                        if (StringsKt.regionMatchesImpl(candidate, 0, charSequence, position, candidate.length(), false)) {
                            match = new Pair(Integer.valueOf(position), candidate);
                            break search;
                        }
                    }
                }
            }
        }
        if (match == null) {
            return null;
        }
        // Turns (index, matched string) into (index, matched length), the same shape the char
        // search returns.
        return new Pair(match.getFirst(), Integer.valueOf(((String) match.getSecond()).length()));
    }

    /** Counts context elements while verifying that emissions come from the collecting coroutine. */
    private int countContextElement(int count, CoroutineContext.Element element) {
        SafeCollector collector = (SafeCollector) this.target;
        CoroutineContext.Key key = element.getKey();
        CoroutineContext.Element collectElement = collector.collectContext.get(key);
        // Any element that is not a Job must be the very same instance in the collector's context.
        // A mismatch returns Integer.MIN_VALUE, which later count + 1 steps in this method keep
        // negative.
        if (key != Job.Key) {
            if (element != collectElement) {
                return Integer.MIN_VALUE;
            }
            return count + 1;
        }
        Job collectJob = (Job) collectElement;
        Job emitterJob = (Job) element;
        // Walk up through scope coroutines to the nearest job that is not one.
        while (true) {
            if (emitterJob == null) {
                break;
            }
            // Stops at the collector's job or at a job that is not a scope coroutine. A scope
            // coroutine with no parent handle sets emitterJob to null instead.
            if (emitterJob == collectJob || !(emitterJob instanceof ScopeCoroutine)) {
                break;
            }
            ChildHandle parentHandle = ((ScopeCoroutine) emitterJob).getParentHandle$kotlinx_coroutines_core();
            if (parentHandle != null) {
                emitterJob = parentHandle.getParent();
                continue;
            }
            emitterJob = null;
        }
        // If both jobs are null, nothing is added. Equal non-null jobs count the Job element like
        // any other shared element.
        if (emitterJob == collectJob) {
            return collectJob != null ? count + 1 : count;
        }
        // Reached when the emitting job, after walking up through scope coroutines, is not the
        // collector's job.
        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emitterJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
    }

    private Unit writeCrashReport(Thread thread, Throwable throwable) {
        AndroidCrashReporter reporter = (AndroidCrashReporter) this.target;
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // This timestamp goes into the header. The store write later reads the clock again, so the
        // two values can differ slightly.
        long currentTimeMillis = System.currentTimeMillis();
        // The initial capacity of 8192 chars is only a starting size; the builder grows past it
        // for larger reports.
        StringBuilder sb = new StringBuilder(8192);
        AndroidCrashReporter.appendHeader(currentTimeMillis, "uncaught_exception", sb);
        sb.append("appVersion=");
        sb.append(reporter.appVersion);
        sb.append('\n');
        sb.append("processName=");
        sb.append(reporter.getProcessName());
        sb.append('\n');
        sb.append("pid=");
        sb.append(android.os.Process.myPid());
        sb.append('\n');
        sb.append("androidSdk=");
        sb.append(Build.VERSION.SDK_INT);
        sb.append('\n');
        sb.append("device=");
        String manufacturer = Build.MANUFACTURER;
        // A null manufacturer or model becomes an empty string, and each part is cut to 512 chars,
        // as is the thread name below.
        sb.append(StringsKt.take(manufacturer == null ? "" : manufacturer, 512));
        sb.append(' ');
        String model = Build.MODEL;
        sb.append(StringsKt.take(model != null ? model : "", 512));
        sb.append('\n');
        sb.append("threadName=");
        String name = thread.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        sb.append(StringsKt.take(name, 512));
        sb.append('\n');
        sb.append("threadId=");
        sb.append(thread.getId());
        sb.append('\n');
        Throwable cause = throwable;
        // Compares by identity rather than equals, so two distinct causes that compare equal are
        // both printed, and only the exact same object ends the walk.
        IdentityHashMap seen = new IdentityHashMap();
        int depth = 0;
        // At most 8 causes; stops early on a cause cycle.
        while (cause != null && depth < 8) {
            // A cycle such as A caused by B caused by A prints A, then B, then finds A already
            // seen and stops with a non-null cause, which adds the omission line.
            if (seen.put(cause, Boolean.TRUE) != null) {
                break;
            }
            if (depth > 0) {
                sb.append("Caused by: ");
            }
            sb.append(cause.getClass().getName());
            String message = cause.getMessage();
            if (message != null && (!StringsKt.isBlank(message))) {
                sb.append(": ");
                sb.append(StringsKt.take(message, 4096));
            }
            sb.append('\n');
            StackTraceElement[] stackTrace = cause.getStackTrace();
            Intrinsics.checkNotNullExpressionValue(stackTrace, "getStackTrace(...)");
            Iterable frames;
            // Only the first 128 frames of each cause are printed; shorter traces are used as they
            // are.
            if (128 < stackTrace.length) {
                ArrayList firstFrames = new ArrayList(128);
                int count = 0;
                for (StackTraceElement element : stackTrace) {
                    firstFrames.add(element);
                    count++;
                    if (count == 128) {
                        break;
                    }
                }
                frames = firstFrames;
            } else {
                frames = ArraysKt.asList(stackTrace);
            }
            Iterator it = frames.iterator();
            while (it.hasNext()) {
                sb.append("  at ");
                sb.append((StackTraceElement) it.next());
                sb.append('\n');
            }
            cause = cause.getCause();
            depth++;
        }
        // Runs after 8 printed causes with more remaining, or after a cycle. For example, a chain
        // of 10 causes prints 8 and then this line.
        if (cause != null) {
            sb.append("  ... additional causes omitted\n");
        }
        String report = sb.toString();
        try {
            // An IOException is rethrown as UncheckedIOException, so the Unit-returning method
            // needs no checked exception.
            reporter.store.write(report, System.currentTimeMillis());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return Unit.INSTANCE;
    }

    private Unit sendScanProgress(int current, int total) {
        MainActivity mainActivity = (MainActivity) this.target;
        Pair[] pairs = {new Pair("current", Integer.valueOf(current)), new Pair("total", Integer.valueOf(total))};
        MethodChannel mainChannel = mainActivity.mainChannel;
        // With no channel set, the progress update is dropped without notice. The call passes no
        // result callback.
        if (mainChannel != null) {
            mainChannel.invokeMethod("onScanProgress", MapsKt.mapOf(pairs), null);
        }
        return Unit.INSTANCE;
    }
}
