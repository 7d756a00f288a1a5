/*
 * A Function0 whose invoke() builds a new value for its factoryId on every call. The cases cover
 * PigeonCodec instances, a random int, a process kill, e-ink controllers found by reflection,
 * RootDetector values, a ModelCreateTask and a fixed int. Nothing is cached here, so any laziness
 * comes from whoever holds this Function0. The reflection cases treat some members as required,
 * where absence throws, and others as optional, left null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import app.core.ListHelper;

import android.view.View;

import app.brivilin.RootDetector;

import app.norlalia.DetectorHolder;
import app.norlalia.ModelCreateTask;
import app.norlalia.OnDeviceTextRecognizer;

import reflect.ReflectionBuilder;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import vision.ServiceRegistry;

import app.brivilin.platform.EinkEpdController;
import app.brivilin.platform.EpdcEinkController;
import app.brivilin.platform.OnyxEinkController;
import app.brivilin.platform.Rk30xxPlatform;

import kotlin.random.Random;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

/**
 * Supplies a different lazily built value for each factoryId. Any Throwable, including checked
 * ones from reflection, is rethrown unchanged through sneakyThrow.
 */
public final class LazyValueFactory implements Function0 {
    /**
     * Selects the case in invoke(); values above 12, and negative values, fall to the default.
     */
    public final int factoryId;

    public LazyValueFactory(int factoryId) {
        this.factoryId = factoryId;
    }

    /**
     * The controller argument is not stored; only factoryId affects invoke().
     */
    public LazyValueFactory(EinkEpdController controller, int factoryId) {
        this.factoryId = factoryId;
    }

    @Override
    public Object invoke() {
        try {
            // int.class, used to match int parameters in the reflective lookups.
            Class<Integer> type = int.class;
            // Declared before the switch; only cases 5 and 7 fill these, and they stay null
            // elsewhere.
            Class constantsClass = null;
            Method setDefaultModeMethod = null;
            switch (this.factoryId) {
                case 0:
                    return new PigeonCodec(0);
                case 1:
                    return new PigeonCodec(1);
                case 2:
                    // Built the same way as id 1, but as a new object on each call.
                    return new PigeonCodec(1);
                case 3:
                    // Range is 65536..2147483647: nextInt(2147418112) gives 0..2147418111, then
                    // 65536 is added.
                    return Random.Default.nextInt(2147418112) + 65536;
                case 4:
                    // Kills the process, with System.exit as a second stop. The throw runs only if
                    // both return, so the branch never falls through.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                case 5: {
                    // forceRefresh(int) is required; if it is missing, invoke() throws. The mode
                    // getter and setter stay null when absent.
                    Class epdcDeviceClass = Class.forName("android.eink.EPDCDevice");
                    Method forceRefresh = EinkEpdController.findStaticMethod(epdcDeviceClass, "forceRefresh", type);
                    // The mode getter and setter are optional on this device.
                    Method method = null;
                    try {
                        method = EinkEpdController.findStaticMethod(epdcDeviceClass, "getEpdcDefaultMode");
                    } catch (Throwable missing) {
                    }
                    try {
                        setDefaultModeMethod = EinkEpdController.findStaticMethod(epdcDeviceClass, "setEpdcDefaultMode", type);
                    } catch (Throwable missing) {
                    }
                    // forceRefresh is always non-null here; the getter and setter may be null.
                    return new EpdcEinkController(forceRefresh, method, setDefaultModeMethod);
                }
                case 6: {
                    // Finds the EPD_FULL constant of View's EINK_MODE enum and
                    // View.requestEpdMode(mode, boolean). Without that constant
                    // NoSuchElementException is thrown; a missing class or method propagates.
                    Class einkModeClass = Class.forName("android.view.View$EINK_MODE");
                    Object[] constants = einkModeClass.getEnumConstants();
                    int entryCount = constants.length;
                    for (int index = 0; index < entryCount; index++) {
                        Enum constant = (Enum) constants[index];
                        // Matched by name because the enum type is known only at run time.
                        if (constant.name().equals("EPD_FULL")) {
                            Class<?>[] parameterTypes = {einkModeClass, boolean.class};
                            Method requestEpdMode = View.class.getMethod("requestEpdMode", parameterTypes);
                            // Both the method and the matched constant are given to
                            // Rk30xxPlatform.
                            return new Rk30xxPlatform(requestEpdMode, constant);
                        }
                    }
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                case 7: {
                    // Every Onyx hook is optional; at least one refresh method must exist.
                    Method resolvedMethod = null;
                    try {
                        Class<?>[] refreshParameterTypes = {type, type, type, type, type};
                        // getMethod finds public methods only, including inherited ones.
                        resolvedMethod = View.class.getMethod("refreshScreen", refreshParameterTypes);
                    } catch (Throwable missing) {
                    }
                    Method applyGcOnce = null;
                    try {
                        applyGcOnce = EinkEpdController.findStaticMethod(Class.forName("android.onyx.ViewUpdateHelper"), "applyGCOnce");
                    } catch (Throwable missing) {
                    }
                    Class scopeHelperClass = null;
                    try {
                        scopeHelperClass = Class.forName("android.onyx.optimization.EInkHelper");
                    } catch (Throwable missing) {
                    }
                    Method findStaticMethod = null;
                    try {
                        // When EInkHelper is missing, this is null and no lookup runs against a
                        // null class.
                        findStaticMethod = scopeHelperClass != null ? EinkEpdController.findStaticMethod(scopeHelperClass, "getAppScopeRefreshMode") : null;
                    } catch (Throwable missing) {
                    }
                    Method setScopeRefreshMode = null;
                    try {
                        setScopeRefreshMode = scopeHelperClass != null ? EinkEpdController.findStaticMethod(scopeHelperClass, "setAppScopeRefreshMode", type) : null;
                    } catch (Throwable missing) {
                    }
                    // With neither refreshScreen(int, int, int, int, int) nor applyGCOnce nothing
                    // could refresh, so construction fails. The scope-mode accessors may stay
                    // null.
                    if (resolvedMethod == null && applyGcOnce == null) {
                        throw new IllegalStateException("no onyx refresh method");
                    }
                    try {
                        constantsClass = Class.forName("android.onyx.optimization.Constant");
                    } catch (Throwable missing) {
                    }
                    // Each mode name is paired with a field of the Constant class plus an int
                    // fallback. constantsClass is still null here when that class is missing.
                    Pair[] modes = new Pair[5];
                    modes[0] = new Pair("hd", EinkEpdController.readIntField(constantsClass, "UPDATE_MODE_DEFAULT", 0));
                    modes[1] = new Pair("regal", EinkEpdController.readIntField(constantsClass, "UPDATE_MODE_REGAL", 3));
                    modes[2] = new Pair("balanced", EinkEpdController.readIntField(constantsClass, "UPDATE_MODE_DU", 1));
                    modes[3] = new Pair("fast", EinkEpdController.readIntField(constantsClass, "UPDATE_MODE_A2", 2));
                    modes[4] = new Pair("ultrafast", EinkEpdController.readIntField(constantsClass, "UPDATE_MODE_X", 4));
                    // linkedMapOf keeps the order hd, regal, balanced, fast, ultrafast;
                    // ViewRefreshTask kind 10 reads the "hd" entry.
                    LinkedHashMap linkedHashMap = MapsKt.linkedMapOf(modes);
                    return new OnyxEinkController(resolvedMethod, applyGcOnce, findStaticMethod, setScopeRefreshMode, linkedHashMap);
                }
                case 8:

                    // Cases 8 to 11 return RootDetector's static results unchanged.
                    return RootDetector.unmaskedA();
                case 9:
                    return RootDetector.libraryName();
                case 10:
                    return RootDetector.suspiciousNames();
                case 11:
                    return RootDetector.nativeLoadResult();

                case 12: {
                    ReflectionBuilder registry = new ReflectionBuilder();
                    // The recognizer is created from the builder, and the task gets both a copy of
                    // what the builder built and the builder itself.
                    DetectorHolder root = (DetectorHolder) ServiceRegistry.getInstance().resolve(DetectorHolder.class);
                    OnDeviceTextRecognizer recognizer = (OnDeviceTextRecognizer) root.detectorFactory.create(registry);
                    Executor executor = (Executor) root.callbacks.executor.get();
                    ModelCreateTask task = new ModelCreateTask(recognizer, executor, ListHelper.copyOf(registry.build()), registry);
                    return task;
                }
                default:

                    // Returned boxed as an Integer, like case 3.
                    return 33554432;
            }
        } catch (Throwable thrown) {
            // invoke() declares no checked exceptions, and sneakyThrow lets reflective ones escape
            // without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from reflection without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves here unchanged and the
        // RuntimeException return never happens; the caller's throw only closes the branch under
        // Java's flow rules.
        throw (T) thrown;
    }
}
