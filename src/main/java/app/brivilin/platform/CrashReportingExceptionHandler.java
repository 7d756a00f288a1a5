/*
 * Chains into the uncaught-exception mechanism on the thread that threw. The report is written
 * first, and only then is control passed on, so it exists before the previous handler or
 * terminator ends the process.
 */
package app.brivilin.platform;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Writes a report for every uncaught exception, then hands the exception on to the handler that was
 * installed before, or ends the process when there is none. A failure while writing is passed to
 * onFailure and never stops the hand-on.
 */
public final class CrashReportingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previousHandler;
    public final Function2 reportWriter;
    public final Function0 terminator;
    public final Function1 onFailure;

    public CrashReportingExceptionHandler(Thread.UncaughtExceptionHandler previousHandler, Function2 reportWriter, Function0 terminator, Function1 onFailure) {
        this.previousHandler = previousHandler;
        this.reportWriter = reportWriter;
        this.terminator = terminator;
        this.onFailure = onFailure;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            this.reportWriter.invoke(thread, throwable);
        } catch (Throwable failure) {
            try {
                // An exception thrown by onFailure itself is also swallowed, so a broken failure
                // callback cannot skip the hand-on below.
                this.onFailure.invoke(failure);
            } catch (Throwable ignored) {
            }
        }
        Thread.UncaughtExceptionHandler previous = this.previousHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
            // Returning here means terminator runs only when no previous handler was installed.
            return;
        }
        this.terminator.invoke();
    }
}
