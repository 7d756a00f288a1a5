package app.brivilin.callbacks;

import G6.Y;
import G6.g0_2;
import G6.x_2;

import L6.q_2;

import android.os.Build;

import app.brivilin.MainActivity;

import crash.CrashReporter;
import i6.Pair;
import i6.Unit;
import j6.t_2;
import app.brivilin.platform.CrashReportStore;
import v6.Function2;
import w6.Intrinsics;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Two-argument callback whose behaviour is selected by {@code kind}; {@code target} holds the captured value.
 */
public final class CallbackDispatcher implements Function2 {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The target's runtime type must match kind: char[] for 0, List of String for 1, K6.g_2
        // for 2, CrashReporter for 3, T5.i_2 for 4, MainActivity otherwise. A mismatch fails with
        // ClassCastException here.
        switch (kind) {
            case 0:
                return findAnyChar((CharSequence) obj, ((Integer) obj2).intValue());
            case 1:
                return findAnyString((CharSequence) obj, ((Integer) obj2).intValue());
            case 2:
                return invoke(((Integer) obj).intValue(), (n6.f_2) obj2);
            case 3:
                return invoke((Thread) obj, (Throwable) obj2);
            case 4:
                ((T5.i_2) target).error((String) obj, (String) obj2, null);
                return Unit.INSTANCE;
            default:
                return invoke(((Integer) obj).intValue(), ((Integer) obj2).intValue());
        }
    }

    /** Finds the first of the target chars at or after {@code startIndex}, as (index, 1). */
    private Pair findAnyChar(CharSequence charSequence, int startIndex) {
        char[] chars = (char[]) this.target;
        Intrinsics.e(charSequence, "$this$DelimitedRangesSequence");
        Intrinsics.e(charSequence, "<this>");
        int foundIndex = -1;
        // The single-char String case uses String.indexOf. Every other case scans every position
        // and candidate.
        if (chars.length == 1 && (charSequence instanceof String)) {
            foundIndex = ((String) charSequence).indexOf(j6.h_2.k(chars), startIndex);
        } else {
            // A negative start is treated as 0 instead of failing.
            int start = startIndex >= 0 ? startIndex : 0;
            int lastIndex = f_2.j(charSequence);
            search:
            for (int position = start; position <= lastIndex; position++) {
                char charAt = charSequence.charAt(position);
                for (char candidate : chars) {
                    if (Z3.h_2.b(candidate, charAt, false)) {
                        foundIndex = position;
                        break search;
                    }
                }
            }
        }
        // Null signals that no candidate occurs at or after the start.
        if (foundIndex < 0) {
            return null;
        }
        // The length is always 1 because each match is a single char.
        return new Pair(Integer.valueOf(foundIndex), 1);
    }

    /** Finds the first of the target strings at or after {@code startIndex}, as (index, length). */
    private Pair findAnyString(CharSequence charSequence, int startIndex) {
        List list = (List) this.target;
        Intrinsics.e(charSequence, "$this$DelimitedRangesSequence");
        Pair match = null;
        // A one-element list takes the single-search path. Empty or longer lists scan all
        // positions.
        if (list.size() == 1) {
            Intrinsics.e(list, "<this>");
            int size = list.size();
            if (size == 0) {
                throw new NoSuchElementException("List is empty.");
            }
            if (size != 1) {
                throw new IllegalArgumentException("List has more than one element.");
            }
            String str = (String) list.get(0);
            int index = f_2.m(charSequence, str, startIndex, 4);
            match = index >= 0 ? new Pair(Integer.valueOf(index), str) : null;
        } else {
            int start = startIndex >= 0 ? startIndex : 0;
            B6.a_2 range = new B6.c_2(start, charSequence.length(), 1);
            boolean isString = charSequence instanceof String;
            int last = range.b;
            if (isString) {
                search:
                for (int position = start; position <= last; position++) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        String candidate = (String) it.next();
                        String text = (String) charSequence;
                        if (n_2.d(0, position, candidate.length(), candidate, text, false)) {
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
                        if (f_2.r(candidate, charSequence, position, candidate.length(), false)) {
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
        // The matched string becomes its length, giving (index, length) like findAnyChar.
        return new Pair(match.first, Integer.valueOf(((String) match.second).length()));
    }

    /** Counts context elements while verifying that emissions come from the collecting coroutine. */
    private int invoke(int count, n6.f_2 element) {
        K6.g_2 collector = (K6.g_2) this.target;
        n6.g_2 key = element.getKey();
        n6.f_2 collectElement = collector.e.B(key);
        // For non-job elements, any difference from the collector's context makes the result
        // Integer.MIN_VALUE instead of a count.
        if (key != x_2.b) {
            if (element != collectElement) {
                return Integer.MIN_VALUE;
            }
            return count + 1;
        }
        Y collectJob = (Y) collectElement;
        Y emitterJob = (Y) element;
        // Walk up through scope coroutines to the nearest job that is not one.
        while (true) {
            if (emitterJob == null) {
                break;
            }
            if (emitterJob == collectJob || !(emitterJob instanceof q_2)) {
                break;
            }
            G6.o_2 parentHandle = (G6.o_2) g0_2.b.get((q_2) emitterJob);
            if (parentHandle != null) {
                emitterJob = parentHandle.getParent();
                continue;
            }
            emitterJob = null;
        }
        // If the walk reaches null while the collector also has no job, the count is returned
        // unchanged instead of incremented.
        if (emitterJob == collectJob) {
            return collectJob != null ? count + 1 : count;
        }
        // An emitter whose ancestry never reaches the collecting job is rejected here.
        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emitterJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
    }

    private Unit invoke(Thread thread, Throwable throwable) {
        CrashReporter reporter = (CrashReporter) this.target;
        Intrinsics.e(thread, "thread");
        Intrinsics.e(throwable, "throwable");
        CrashReportStore crashReportStore = (CrashReportStore) reporter.reportStore;
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(8192);
        CrashReporter.appendHeader(currentTimeMillis, "uncaught_exception", sb);
        sb.append("appVersion=");
        sb.append((String) reporter.appVersion);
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
        sb.append(f_2.z(512, manufacturer == null ? "" : manufacturer));
        sb.append(' ');
        String model = Build.MODEL;
        sb.append(f_2.z(512, model != null ? model : ""));
        sb.append('\n');
        sb.append("threadName=");
        String name = thread.getName();
        Intrinsics.d(name, "getName(...)");
        sb.append(f_2.z(512, name));
        sb.append('\n');
        sb.append("threadId=");
        sb.append(thread.getId());
        sb.append('\n');
        Throwable cause = throwable;
        IdentityHashMap seen = new IdentityHashMap();
        int depth = 0;
        // At most 8 causes; stops early on a cause cycle.
        while (cause != null && depth < 8) {
            if (seen.put(cause, Boolean.TRUE) != null) {
                break;
            }
            if (depth > 0) {
                sb.append("Caused by: ");
            }
            sb.append(cause.getClass().getName());
            String message = cause.getMessage();
            if (message != null && (!f_2.o(message))) {
                sb.append(": ");
                sb.append(f_2.z(4096, message));
            }
            sb.append('\n');
            StackTraceElement[] stackTrace = cause.getStackTrace();
            Intrinsics.d(stackTrace, "getStackTrace(...)");
            Iterable frames;
            // Only the first 128 frames of each cause are written. For example, a 300-frame trace
            // contributes 128 "at" lines.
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
                frames = j6.h_2.l(stackTrace);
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
        // This is reached when 8 causes were written or a cycle stopped the loop, so a cyclic
        // chain also gets this line.
        if (cause != null) {
            sb.append("  ... additional causes omitted\n");
        }
        String report = sb.toString();
        // This takes a second clock reading, so it can differ slightly from the time passed to the
        // header.
        crashReportStore.write(report, System.currentTimeMillis());
        return Unit.INSTANCE;
    }

    private Unit invoke(int current, int total) {
        MainActivity mainActivity = (MainActivity) this.target;
        // The argument map uses the keys "current" and "total", e.g. {current=3, total=10}.
        Pair[] pairs = {new Pair("current", Integer.valueOf(current)), new Pair("total", Integer.valueOf(total))};
        U5.q_2 mainChannel = mainActivity.mainChannel;
        // Progress is dropped silently while the channel is null.
        if (mainChannel != null) {
            mainChannel.a("onScanProgress", t_2.f(pairs), null);
        }
        return Unit.INSTANCE;
    }
}
