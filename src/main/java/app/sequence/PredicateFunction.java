/*
 * Holds small mode-selected functions used as predicates, mappers and result handlers. They cover
 * null tests, interceptor lookup in a coroutine context, error logging for failed results,
 * crash-report name and header checks, command-name matching, and keys under the event_items.
 * prefix. The instance stores only its mode, so every result depends solely on the argument.
 */
package app.sequence;

import android.util.Log;

import app.brivilin.platform.CrashReportStore;
import app.brivilin.platform.PendingCrashReport;
import app.brivilin.platform.PendingUncaughtException;

import java.util.Iterator;

import errors.ObjectFormatter;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

// Several single-argument callbacks merged into one class; mode selects the behaviour.
public final class PredicateFunction implements Function1 {
    public final int mode;

    public PredicateFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                // True only for null, so it can drive a filter that keeps or drops null elements.
                return Boolean.valueOf(value == null);
            case 1:
                CoroutineContext.Element coroutineContextElement = (CoroutineContext.Element) value;
                // Returns the element itself when it is a continuation interceptor and null
                // otherwise, which is the shape needed to search a coroutine context.
                return coroutineContextElement instanceof ContinuationInterceptor ? coroutineContextElement : null;
            case 2:
                // Only a failed Result carries an exception here; successful values are ignored
                // and nothing is logged.
                Throwable error = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
                if (error != null) {
                    Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: " + error);
                }
                return Unit.INSTANCE;
            case 3:
                Throwable t = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
                if (t != null) {
                    Log.e("IN_APP_PURCHASE", "onBillingServiceDisconnected handler error: " + t);
                }
                return Unit.INSTANCE;
            case 4:
                Throwable t2 = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
                if (t2 != null) {
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: " + t2);
                }
                return Unit.INSTANCE;
            case 5:
                Intrinsics.checkNotNullParameter((String) value, "it");
                Regex fileNamePattern = CrashReportStore.FILE_NAME_PATTERN;
                fileNamePattern.getClass();
                // matches requires the whole name to fit the pattern, not just a substring of it.
                return Boolean.valueOf(fileNamePattern.toPattern().matcher((CharSequence) value).matches());
            case 6:
                Throwable throwable = (Throwable) value;
                Intrinsics.checkNotNullParameter(throwable, "failure");
                // The failure is logged with its stack trace and not rethrown.
                Log.e("AndroidCrashReporter", "Failure while handling an uncaught exception", throwable);
                return Unit.INSTANCE;
            case 7:
                String input = (String) value;
                Intrinsics.checkNotNullParameter(input, "it");
                // Blank means empty or whitespace only, so "" and "  " both give false.
                return Boolean.valueOf(!StringsKt.isBlank(input));
            case 8:
                // Reads source, timestamp and pid from the first 16 lines of a crash report.
                PendingCrashReport candidate = (PendingCrashReport) value;
                Intrinsics.checkNotNullParameter(candidate, "it");
                String content = candidate.reportContent;
                // Header keys after the sixteenth line are never seen, so a report must place them
                // early.
                Iterator lines = SequencesKt.take(new WrappingSequence(content, 1), 16).iterator();
                String source = null;
                Long timestamp = null;
                Integer pid = null;
                while (lines.hasNext()) {
                    String line = (String) lines.next();
                    // The first parsed value of each key wins, and the value is the text after the
                    // first '=', so "source=a=b" gives "a=b". A line whose number fails to parse
                    // leaves the field null, so a later line with the same key can still set it.
                    if (source == null && StringsKt.startsWith(line, "source=", false)) {
                        source = StringsKt.substringAfter(line, '=', line);
                    } else if (timestamp == null && StringsKt.startsWith(line, "timestampMs=", false)) {
                        timestamp = StringsKt.toLongOrNull(StringsKt.substringAfter(line, '=', line), 10);
                    } else if (pid == null && StringsKt.startsWith(line, "pid=", false)) {
                        pid = StringsKt.toIntOrNull(StringsKt.substringAfter(line, '=', line));
                    }
                }
                PendingUncaughtException parsed = null;
                // A report is accepted only when source is exactly uncaught_exception and both
                // timestampMs and pid parsed; any missing piece gives null.
                if (Intrinsics.areEqual(source, "uncaught_exception") && timestamp != null) {
                    long ts = timestamp;
                    if (pid == null) {
                        return null;
                    }
                    int parsedPid = pid;
                    parsed = new PendingUncaughtException(ts, parsedPid);
                }
                return parsed;
            case 9:
                Intrinsics.checkNotNullParameter((String) value, "name");
                String name = (String) value;
                // Matching is case-sensitive: "postcommand" and "post_cmd" match, but
                // "postCommand" does not because "command" must be lowercase.
                boolean isPostCommand = StringsKt.contains(name, "post", false);
                if (isPostCommand) {
                    isPostCommand = StringsKt.contains(name, "command", false) || StringsKt.contains(name, "cmd", false);
                }
                return Boolean.valueOf(isPostCommand);
            case 10:
                Intrinsics.checkNotNullParameter((String) value, "name");
                // Also case-sensitive, so only the all-lowercase form matches.
                boolean isForceNextPostModeCommand = StringsKt.contains((String) value, "forcenextpostmode", false);
                return Boolean.valueOf(isForceNextPostModeCommand);
            case 11:
                Intrinsics.checkNotNullParameter((String) value, "key");
                // Marks keys stored under the pending-event prefix.
                boolean isPendingEventKey = StringsKt.startsWith((String) value, "event_items.", false);
                return Boolean.valueOf(isPendingEventKey);
            case 12:
                Intrinsics.checkNotNullParameter((String) value, "key");
                // removePrefix returns the key unchanged when it lacks the prefix.
                return StringsKt.removePrefix((String) value, "event_items.");
            case 13:
                String key = (String) value;
                Intrinsics.checkNotNull(key);
                return Boolean.valueOf(StringsKt.startsWith(key, "event_items.", false));
            case 14:
                String storedKey = (String) value;
                Intrinsics.checkNotNull(storedKey);
                return StringsKt.removePrefix(storedKey, "event_items.");
            default:
                Intrinsics.checkNotNullParameter((String) value, "itemId");
                String itemId = (String) value;
                // Backslashes are escaped before quotes; in the reverse order, the backslash added
                // in front of each quote would be doubled again. For example, a"b\ becomes a\"b\\
                // before being passed to ObjectFormatter.concat between two double-quote strings.
                String quoted = ObjectFormatter.concat("\"", StringsKt.replace(StringsKt.replace(itemId, "\\", "\\\\", false), "\"", "\\\"", false), "\"");
                return quoted;
        }
    }
}
