/*
 * Sets up process-wide services at application start. It first builds a crash reporter that stores
 * reports in a no-backup directory and installs it as the default uncaught-exception handler,
 * wrapped around the previous handler. It then initializes a service registry and registers a
 * detector holder, built from that same registry and a shared task executor.
 */
package app.brivilin;

import app.brivilin.callbacks.CallbackDispatcher;

import app.brivilin.platform.CrashReportStore;
import app.brivilin.platform.CrashReportingExceptionHandler;

import app.sequence.PredicateFunction;

import android.app.Application;

import app.brivilin.crash.AndroidCrashReporter;

import app.norlalia.DetectorFactory;
import app.norlalia.DetectorHolder;

import java.io.File;

import unnamed.LazyValueFactory;

import vision.DetectorCallbacks;
import vision.ServiceRegistry;
import vision.TaskExecutor;

public final class BrivilinApplication extends Application {
    public AndroidCrashReporter crashReporter;

    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        // The no-backup files directory keeps stored crash reports out of the platform's automatic
        // backups.
        AndroidCrashReporter reporter = new AndroidCrashReporter(this, new CrashReportStore(new File(getNoBackupFilesDir(), "android_crash_reports")));
        this.crashReporter = reporter;
        // The current handler must be read before it is replaced, because the new handler is given
        // it. Replacing it first would lose it.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportingExceptionHandler(defaultUncaughtExceptionHandler, new CallbackDispatcher(reporter, 3), new LazyValueFactory(4), new PredicateFunction(6)));
        // The text recognizer (MainActivity.ocrEngine) finds its factory and executor here, once a
        // process, as ML Kit's own registrar would register them.
        ServiceRegistry registry = ServiceRegistry.initialize(this);
        // The factory gets the registry it is registered into. The executor supplier returns the
        // same singleton on each call.
        registry.register(DetectorHolder.class, new DetectorHolder(new DetectorFactory(registry), new DetectorCallbacks(() -> TaskExecutor.INSTANCE)));
    }
}
