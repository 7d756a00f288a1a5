/*
 * Runs one of seven jobs on a background thread, chosen by taskKind, with owner and argument cast
 * to the types that job expects: clearing a cache folder, reading a shortcut container, loading
 * the Flutter native library and resolving its directories, three Play Billing service requests,
 * and running a text detector under a trace. The three billing jobs follow one pattern. Each
 * checks the client's connection and a feature flag, then reads the service reference under the
 * client's lock. It sends the request with a binder callback stub and passes failures to the
 * client with the callback instead of throwing. The Flutter and detector jobs instead let their
 * errors propagate out of call().
 */
package plugin.urifile;

import P2.A_2;
import P2.C_2;
import P2.J_2;
import P2.h_2;
import P2.u;

import Z3.I4_2;
import Z3.J2_2;
import Z3.J4_2;
import Z3.K2_2;
import Z3.R4_2;
import Z3.S4_2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.Trace;
import android.text.TextUtils;

import androidx.sharetarget.ShortcutInfoCompatSaverImpl;
import androidx.sharetarget.ShortcutsInfoSerialization;

import billing.BillingResultCallback;

import app.brivilin.bridge.DelayedRunnable;

import app.norlalia.ModelCreateTask;

import com.google.mlkit.common.MlKitException;

import handles.DetectorHandle;

import com.google.mlkit.vision.common.InputImage;

import com.google.mlkit.vision.text.Text;

import com.google.android.gms.internal.play_billing.D0_2;
import com.google.android.gms.internal.play_billing.e1_2;
import com.google.android.gms.internal.play_billing.k0_2;
import com.google.android.gms.internal.play_billing.q1_2;
import com.google.android.gms.internal.play_billing.q_2;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.util.TraceSection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Runs one of several background tasks, selected by {@link #taskKind}.
 */
public final class BackgroundTaskCallable implements Callable {
    /**
     * Receiver for the job. Its type depends on taskKind: a Context for kinds 0 and 2, a key
     * String for kind 1, a billing client for kinds 3 to 5, and a detector handle for the default.
     */
    public final Object owner;
    /**
     * Second input for the job, such as a result callback, the shortcut saver, the FlutterLoader
     * or the InputImage, again cast according to taskKind.
     */
    public final Object argument;
    /**
     * Values 0 to 5 select fixed jobs in call(). Any other value falls through to the detector
     * job.
     */
    public final int taskKind;

    public BackgroundTaskCallable(Object owner, Object argument, int taskKind) {
        this.taskKind = taskKind;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Job for taskKind 5. It checks the connection and the client's y flag, then sends the request
     * as a hand-built binder transaction. Each early exit and each exception goes to client.B with
     * the callback, a result constant and a numeric code, and the method returns null on every
     * path.
     */
    private final Object runAlternativeBillingOnly() {
        P2.c_2 client = (P2.c_2) this.owner;
        BillingResultCallback callback = (BillingResultCallback) this.argument;
        try {
            if (!client.O(K2_2.b)) {
                client.B(callback, J_2.j, 2, null);
                return null;
            }
            if (!client.y) {
                q_2.h("BillingClient", "Current client doesn't support alternative billing only.");
                client.B(callback, J_2.D, 66, null);
                return null;
            }
            com.google.android.gms.internal.play_billing.c_2 service;
            // Copies client.i while holding client.a's monitor. The lock is released before any
            // binder call, so it is not held during the IPC.
            synchronized (client.a) {
                service = client.i;
            }
            // A null reference means there is no bound service; this is reported with J_2.j and
            // code 107, the same as in the other billing jobs.
            if (service == null) {
                client.B(callback, J_2.j, 107, null);
                return null;
            }
            String packageName = client.g.getPackageName();
            String type = client.d;
            long sessionTime = client.H;
            int logTag = q_2.a;
            Bundle bundle = new Bundle();
            q_2.b(bundle, type, sessionTime);
            // Binder stub the service answers through; it wraps the caller's callback together
            // with the client's h listener and m id.
            A_2 callback2 = new A_2(callback, client.h, client.m, (byte) 0);
            W3.a_2 transactor = (com.google.android.gms.internal.play_billing.a_2) service;
            // Writes the request by hand and sends it as binder transaction 1401.
            Parcel parcel = transactor.k0();
            parcel.writeInt(21);
            parcel.writeString(packageName);
            int parcelVersion = com.google.android.gms.internal.play_billing.d_2.a;
            // The 1 marks a non-null Bundle ahead of its contents, as AIDL's parcelable encoding
            // expects.
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
            parcel.writeStrongBinder(callback2);
            transactor.n0(parcel, 1401);
            return null;
        } catch (Exception e) {
            // DeadObjectException means the service process has gone, so it maps to the same J_2.j
            // result as a lost connection. Other exceptions map to J_2.h, and both use code 69.
            client.B(callback, e instanceof DeadObjectException ? J_2.j : J_2.h, 69, e);
            return null;
        }
    }

    /**
     * Empties the tree under file depth first, so each subdirectory is emptied before its own
     * delete is tried. The top folder itself is kept. listFiles returns null when file is not a
     * directory or cannot be read, which makes the call do nothing, and delete results are not
     * checked.
     */
    public static void deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                }
                child.delete();
            }
        }
    }

    @Override
    public final Object call() throws MlKitException {
        switch (taskKind) {
            case 0:
                {
                    // Clears the "uri_to_file" folder in the cache directory.
                    ResultCallback callback = (ResultCallback) this.argument;
                    try {
                        // Builds <cacheDir>/uri_to_file. Only the folder's contents are removed,
                        // so the folder stays in place for later use.
                        String path = ((Context) this.owner).getCacheDir() + File.separator + "uri_to_file";
                        deleteRecursively(new File(path));
                        callback.success(Boolean.TRUE);
                    } catch (Exception e) {
                        // A failure is reported once through callback.error. The call still
                        // returns TRUE on both paths, so the Future never carries the error.
                        callback.error("IO_EXCEPTION", e.getMessage(), null);
                    }
                    return Boolean.TRUE;
                }
            case 1:
                // Looks up the container stored under the owner string in the saver's map b and
                // returns it as is.
                return (ShortcutsInfoSerialization.ShortcutContainer) ((ShortcutInfoCompatSaverImpl) this.argument).b.get((String) this.owner);
            case 2:
                {
                    // Loads the Flutter native library and resolves the app's directories.
                    FlutterLoader config = (FlutterLoader) this.argument;
                    Context context = (Context) this.owner;
                    // The trace section opened here is ended on the success path and on the
                    // failure path below.
                    TraceSection.begin("FlutterLoader initTask");
                    FlutterLoader.InitResult paths;
                    try {
                        FlutterJNI flutterJni;
                        try {
                            flutterJni = config.flutterJNI;
                            flutterJni.loadLibrary(context);
                        } catch (UnsatisfiedLinkError e) {
                            // Only the two "library not found" messages get the diagnostic. Any
                            // other link error is rethrown unchanged.
                            if (!e.toString().contains("couldn't find \"libflutter.so\"")
                                    && !e.toString().contains("dlopen failed: library \"libflutter.so\" not found")) {
                                throw e;
                            }
                            String arch = System.getProperty("os.arch");
                            String nativeLibraryDir = config.flutterApplicationInfo.nativeLibraryDir;
                            File libDir = new File(nativeLibraryDir);
                            String[] files = libDir.list();
                            ArrayList searchPaths = new ArrayList<>();
                            // For each supported ABI, this adds the in-APK lib folder of every
                            // split and of the base APK. For example, ABI arm64-v8a with sourceDir
                            // base.apk gives base.apk!/lib/arm64-v8a. The list only feeds the
                            // error message.
                            for (String abi : Build.SUPPORTED_ABIS) {
                                String separator = File.separator;
                                String suffix = "!" + separator + "lib" + separator + abi;
                                String[] splitSourceDirs = context.getApplicationInfo().splitSourceDirs;
                                ArrayList splitPaths = new ArrayList<>();
                                if (splitSourceDirs != null) {
                                    int length = splitSourceDirs.length;
                                    for (int i = 0; i < length; i++) {
                                        splitPaths.add(splitSourceDirs[i] + suffix);
                                    }
                                    searchPaths.addAll(splitPaths);
                                }
                                String sourceDir = context.getApplicationInfo().sourceDir;
                                if (sourceDir != null && !sourceDir.isEmpty()) {
                                    searchPaths.add(sourceDir + suffix);
                                }
                            }
                            // The message names the CPU architecture, then lists the native
                            // library folder or says it does not exist. The candidate APK paths
                            // are appended only when at least one was found.
                            String message = new StringBuilder()
                                    .append("Could not load libflutter.so this is possibly because the application is running on an architecture that Flutter Android does not support (e.g. x86) see https://docs.flutter.dev/deployment/android#what-are-the-supported-target-architectures for more detail.\nApp is using cpu architecture: ")
                                    .append(arch).append(", and the native libraries directory (with path ")
                                    .append(libDir.getAbsolutePath()).append(") ")
                                    .append(libDir.exists() ? "contains the following files: " + Arrays.toString(files)
                                    : "does not exist")
                                    .append(searchPaths.isEmpty() ? ""
                                    : ", and the split and source libraries directory (with path(s) " + searchPaths + ")")
                                    .append(".").toString();
                            // The original link error is kept as the cause.
                            throw new UnsupportedOperationException(message, e);
                        }
                        // Runs only after the native library has loaded, since it goes through
                        // FlutterJNI.
                        flutterJni.updateRefreshRate();
                        // Hands a DelayedRunnable of kind 7, holding this task, to the loader's
                        // executor. That work then runs off this thread, and the paths below are
                        // returned without waiting for it.
                        config.executorService.execute(new DelayedRunnable(this, 7));
                        File filesDir = context.getFilesDir();
                        // Falls back to <dataDir>/files when getFilesDir gives null.
                        if (filesDir == null) {
                            String dataPath = context.getDataDir().getPath();
                            filesDir = new File(dataPath, "files");
                        }
                        String filesPath = filesDir.getPath();
                        File codeCacheDir = context.getCodeCacheDir();
                        // The code cache falls back first to getCacheDir, then to <dataDir>/cache.
                        if (codeCacheDir == null) {
                            codeCacheDir = context.getCacheDir();
                        }
                        if (codeCacheDir == null) {
                            String cacheDataPath = context.getDataDir().getPath();
                            codeCacheDir = new File(cacheDataPath, "cache");
                        }
                        String codeCachePath = codeCacheDir.getPath();
                        File dir = context.getDir("flutter", 0);
                        if (dir == null) {
                            String dataPath2 = context.getDataDir().getPath();
                            dir = new File(dataPath2, "app_flutter");
                        }
                        dir.getPath();
                        // Only the files path and the code-cache path go into the result.
                        paths = new FlutterLoader.InitResult(filesPath, codeCachePath);
                    } catch (Throwable t) {
                        // Ends the trace before rethrowing. A failure inside endSection is
                        // attached to t as suppressed, so the original error stays the one thrown.
                        try {
                            Trace.endSection();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                        throw t;
                    }
                    Trace.endSection();
                    return paths;
                }
            case 3:
                {
                    // Requests the billing config from the billing service.
                    P2.c_2 client = (P2.c_2) this.owner;
                    BillingResultCallback callback = (BillingResultCallback) this.argument;
                    try {
                        // When the client is not connected, the J_2.j result is logged through
                        // client.w with codes 2 and 13 and handed straight to the callback.
                        if (!client.O(K2_2.b)) {
                            q_2.h("BillingClient", "Service disconnected.");
                            h_2 result = J_2.j;
                            client.w(2, 13, result);
                            callback.c(result);
                        } else if (!client.v) {
                            q_2.h("BillingClient", "Current client doesn't support get billing config.");
                            h_2 unsupported = J_2.z;
                            client.w(32, 13, unsupported);
                            callback.c(unsupported);
                        } else {
                            com.google.android.gms.internal.play_billing.c_2 service;
                            synchronized (client.a) {
                                service = client.i;
                            }
                            if (service == null) {
                                client.E(callback, J_2.j, 107, null);
                            } else if (K2_2.a && client.A) {
                                String billingLibraryVersion = client.c;
                                k0_2 configMessage = J2_2.b(client.g);
                                D0_2 configBuilder = e1_2.p();
                                D0_2 versionBuilder = q1_2.p();
                                // d() is called on a builder whenever its message b reports h() as
                                // false. Each r and put call on a builder follows this check.
                                if (!versionBuilder.b.h()) {
                                    versionBuilder.d();
                                }
                                q1_2.r((q1_2) versionBuilder.b, billingLibraryVersion);
                                q1_2 versionMessage = (q1_2) versionBuilder.a();
                                if (!configBuilder.b.h()) {
                                    configBuilder.d();
                                }
                                e1_2.q((e1_2) configBuilder.b).put("PLAY_BILLING_LIBRARY_VERSION", versionMessage);
                                D0_2 packageBuilder = q1_2.p();
                                String packageName = client.g.getPackageName();
                                if (!packageBuilder.b.h()) {
                                    packageBuilder.d();
                                }
                                q1_2.r((q1_2) packageBuilder.b, packageName);
                                q1_2 packageMessage = (q1_2) packageBuilder.a();
                                if (!configBuilder.b.h()) {
                                    configBuilder.d();
                                }
                                e1_2.q((e1_2) configBuilder.b).put("CALLING_PACKAGE", packageMessage);
                                Bundle bundle = J2_2.a(configMessage, (e1_2) configBuilder.a());
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                u listener = client.h;
                                int id = client.m;
                                // The last argument is 1 here and 0 in the z0 branch, so each
                                // request path gets its own stub kind.
                                C_2 callbackStub = new C_2(callback, listener, id, 1);
                                W3.a_2 transactor = (com.google.android.gms.internal.play_billing.a_2) service;
                                Parcel parcel = transactor.k0();
                                int parcelVersion = com.google.android.gms.internal.play_billing.d_2.a;
                                parcel.writeInt(1);
                                bundle.writeToParcel(parcel, 0);
                                parcel.writeStrongBinder(callbackStub);
                                transactor.n0(parcel, 2001);
                            } else {
                                String packageName = client.g.getPackageName();
                                String type = client.d;
                                long sessionTime = client.H;
                                int logTag = q_2.a;
                                Bundle bundle = new Bundle();
                                q_2.b(bundle, type, sessionTime);
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                u listener = client.h;
                                int id = client.m;
                                C_2 callbackStub = new C_2(callback, listener, id, 0);
                                ((com.google.android.gms.internal.play_billing.a_2) service).z0(packageName, bundle, callbackStub);
                            }
                        }
                    } catch (DeadObjectException e) {
                        // Failures during the request are passed to client.E with code 62: a dead
                        // service process gives J_2.j and any other exception gives J_2.h.
                        client.E(callback, J_2.j, 62, e);
                    } catch (Exception e) {
                        client.E(callback, J_2.h, 62, e);
                    }
                    return null;
                }
            case 4:
                {
                    P2.c_2 client = (P2.c_2) this.owner;
                    BillingResultCallback callback = (BillingResultCallback) this.argument;
                    try {
                        // Never runs; lets the DeadObjectException handler below compile.
                        if (false) {
                            throw (DeadObjectException) null;
                        }
                        // Uses the same checks as runAlternativeBillingOnly. It reports through
                        // client.D, sends through x0 instead of a raw transaction, and uses code
                        // 70 for exceptions.
                        if (!client.O(K2_2.b)) {
                            client.D(callback, J_2.j, 2, null);
                        } else if (!client.y) {
                            q_2.h("BillingClient", "Current client doesn't support alternative billing only.");
                            client.D(callback, J_2.D, 66, null);
                        } else {
                            com.google.android.gms.internal.play_billing.c_2 service;
                            synchronized (client.a) {
                                service = client.i;
                            }
                            if (service == null) {
                                client.D(callback, J_2.j, 107, null);
                            } else {
                                String packageName = client.g.getPackageName();
                                String type = client.d;
                                long sessionTime = client.H;
                                int logTag = q_2.a;
                                Bundle bundle = new Bundle();
                                q_2.b(bundle, type, sessionTime);
                                u listener = client.h;
                                int id = client.m;
                                // This uses the three-argument A_2 constructor, unlike the stub
                                // built in runAlternativeBillingOnly, which passes an extra byte.
                                A_2 callbackStub = new A_2(callback, listener, id);
                                ((com.google.android.gms.internal.play_billing.a_2) service).x0(packageName, bundle, callbackStub);
                            }
                        }
                    } catch (DeadObjectException e) {
                        client.D(callback, J_2.j, 70, e);
                    } catch (Exception e) {
                        client.D(callback, J_2.h, 70, e);
                    }
                    return null;
                }
            case 5:
                return runAlternativeBillingOnly();
            default:
                {
                    // Runs the detector on the input inside a tracked task.
                    DetectorHandle handle = (ModelCreateTask) this.owner;
                    InputImage input = (InputImage) this.argument;
                    HashMap taskMap = J4_2.f;
                    S4_2.b();
                    int traceLevel = R4_2.a;
                    S4_2.b();
                    J4_2 tracker;
                    if (!Boolean.parseBoolean("")) {
                        tracker = I4_2.g;
                    } else {
                        HashMap trackers = J4_2.f;
                        // Creates the named tracker on first use and stores it in the shared
                        // J4_2.f map, so later calls reuse the same instance.
                        if (trackers.get("detectorTaskWithResource#run") == null) {
                            trackers.put("detectorTaskWithResource#run", new J4_2("detectorTaskWithResource#run"));
                        }
                        tracker = (J4_2) trackers.get("detectorTaskWithResource#run");
                    }
                    // tracker.a() opens the tracked span. close() runs on both the success path
                    // and the failure path.
                    tracker.a();
                    Text result;
                    try {
                        result = handle.task.detect(input);
                    } catch (Throwable t) {
                        try {
                            tracker.close();
                        } catch (Throwable suppressed) {
                            // Attaches the close failure through reflection.
                            try {
                                Object[] args = {suppressed};
                                Class[] types = {Throwable.class};
                                // Calls addSuppressed through reflection, so the detector's error
                                // is still the one thrown. If that call fails, the close error is
                                // dropped.
                                Throwable.class.getDeclaredMethod("addSuppressed", types).invoke(t, args);
                            } catch (Exception ignored) {}
                        }
                        throw t;
                    }
                    tracker.close();
                    return result;
                }
        }
    }

    // Same as the three-argument constructor, but takes the argument before the owner.
    public BackgroundTaskCallable(Object argument, Object owner, int taskKind, boolean argumentFirst) {
        this.taskKind = taskKind;
        this.argument = argument;
        this.owner = owner;
    }
}
