/*
 * Chooses and drives an e-ink refresh backend for MainActivity. getPlatform probes vendor backends
 * once and caches the first that builds. getSupportedModes records the device's current mode in
 * savedMode, which applyRefreshMode needs before it will switch to requestedMode or restore that
 * saved mode. A failure while setting a mode turns mode changes off for the session and restores
 * the saved mode. EpdActivityCallbacks reads and writes paused, modeApplied and savedMode to undo
 * the mode on pause and reapply it on resume.
 */
package app.brivilin.platform;

import android.util.Log;

import kotlin.text.StringsKt;
import app.brivilin.MainActivity;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import unnamed.LazyValueFactory;
import kotlin.jvm.functions.Function0;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class EinkEpdController {
    public final MainActivity activity;
    /**
     * Set when setting a mode fails; from then on applyRefreshMode does nothing and
     * getSupportedModes returns an empty list.
     */
    public boolean disabledForSession;
    public EinkController platform;
    public boolean platformProbed;
    /**
     * Set by onRefreshFailed; volatile, so a write from another thread is seen without locking.
     */
    public volatile boolean refreshFailed;
    /**
     * The mode name to switch to, expected to be one of the backend's supported modes; null means
     * go back to savedMode.
     */
    public String requestedMode;
    /**
     * The device's mode as captured before switching; it is handed back to setCurrentMode to
     * restore that mode.
     */
    public Object savedMode;
    public static final LinkedHashMap epdModeNames = MapsKt.linkedMapOf(new Pair("hd", new Pair("EPD_PART_GC16", "7")), new Pair("regal", new Pair("EPD_PART_GLR16", "9")), new Pair("balanced", new Pair("EPD_DU4", "15")), new Pair("fast", new Pair("EPD_DU", "14")), new Pair("ultrafast", new Pair("EPD_A2", "12")));
    public static final LinkedHashMap einkModeCodes = MapsKt.linkedMapOf(new Pair("hd", new Pair("EINK_HD_256_MODE", -2147483471)), new Pair("regal", new Pair("EINK_REGAL_MODE", 180)), new Pair("balanced", new Pair("EINK_NORMAL_MODE", 178)), new Pair("fast", new Pair("EINK_FAST_MODE", 179)));
    public static final LinkedHashMap waveformCodes = MapsKt.linkedMapOf(new Pair("hd", 2), new Pair("regal", 4), new Pair("balanced", 7), new Pair("fast", 1), new Pair("ultrafast", 8198));
    /**
     * EpdActivityCallbacks uses these delays to post two follow-up runnables after resume, at 800
     * and 2000 ms.
     */
    public static final long[] postDelaysMillis = {800L, 2000L};
    /**
     * Holds one text entry per probe that threw; the list is logged once probing finishes.
     */
    public final ArrayList probeErrors = new ArrayList();
    /**
     * True while the device is in requestedMode rather than the saved mode.
     */
    public boolean modeApplied = false;
    public boolean paused = false;
    public String lastMessage;
    public String backendName;

    public EinkEpdController(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Reads a public static int field by name; a null class, a missing field or any reflection
     * error yields defaultValue.
     */
    public static final int readIntField(Class cls, String name, int defaultValue) {
        Integer fieldValue;
        if (cls != null) {
            try {
                fieldValue = Integer.valueOf(cls.getField(name).getInt(null));
            } catch (Throwable ignored) {
                fieldValue = null;
            }
            if (fieldValue != null) {
                defaultValue = fieldValue.intValue();
            }
        }
        return defaultValue;
    }

    /**
     * Tries the public lookup first, which includes inherited public methods, then the declared
     * methods of this class of any visibility; if both miss, the second NoSuchMethodException
     * propagates. A non-static result is rejected, and a non-public one is made accessible.
     */
    public static Method findStaticMethod(Class cls, String name, Class... parameterTypes) throws NoSuchMethodException {
        Method method;
        int length = parameterTypes.length;
        try {
            method = cls.getMethod(name, Arrays.copyOf(parameterTypes, length));
        } catch (NoSuchMethodException ignored) {
            method = cls.getDeclaredMethod(name, Arrays.copyOf(parameterTypes, length));
        }
        if (!Modifier.isStatic(method.getModifiers())) {
            throw new IllegalArgumentException((name + " is not static").toString());
        }
        if (!Modifier.isPublic(method.getModifiers())) {
            method.setAccessible(true);
        }
        return method;
    }

    // Applies the requested refresh mode, or restores the saved one when none is requested.
    public final boolean applyRefreshMode() {
        EinkController platform = getPlatform();
        boolean applied = false;
        // Returns false when there is no backend, no saved mode yet, or the session is disabled.
        if (platform != null && this.savedMode != null && !disabledForSession) {
            // While paused, it reports success without changing anything, and resume reapplies the
            // mode.
            if (!paused) {
                String requestedMode = this.requestedMode;
                if (!modeApplied) {
                    // Nothing requested and nothing applied means the device is already in its own
                    // mode.
                    if (requestedMode == null) {
                        return true;
                    }
                    Object currentMode = null;
                    // Before the first switch the current mode is read again, so a later restore
                    // returns to what the device shows now; a failed or null read keeps the
                    // earlier saved mode.
                    try {
                        currentMode = platform.getCurrentMode();
                    } catch (Throwable e) {}
                    if (currentMode != null) {
                        this.savedMode = currentMode;
                    }
                }
                Object savedMode = this.savedMode;
                if (savedMode == null) {
                    return applied;
                }
                try {
                    if (requestedMode == null) {
                        platform.setCurrentMode(savedMode);
                    } else {
                        platform.setMode(requestedMode);
                    }
                    // Restoring clears modeApplied and switching sets it.
                    modeApplied = requestedMode != null;
                    return true;
                } catch (Throwable e) {
                    // Any failure disables mode changes for the session and tries to put the saved
                    // mode back.
                    disabledForSession = true;
                    Log.w("EinkEpd",
                            "EPD " + platform.name + " setRefreshMode(" + this.requestedMode + ") failed, disabled for this session",
                            e);
                    restoreMode(platform, savedMode);
                    return applied;
                }
            }
            return true;
        }
        return applied;
    }

    public final List getSupportedModes() {
        EinkController platform = getPlatform();
        List modes = EmptyList.INSTANCE;
        // Empty when there is no backend, the session is disabled, or the backend lists no modes.
        if (platform != null && !disabledForSession && !platform.getSupportedModes().isEmpty()) {
            if (savedMode == null) {
                Object currentMode = null;
                try {
                    currentMode = platform.getCurrentMode();
                } catch (Throwable e) {}
                savedMode = currentMode;
            }
            // If the current mode could not be captured, the list stays empty, since
            // applyRefreshMode will not act without a saved mode.
            if (savedMode != null) {
                modes = platform.getSupportedModes();
            }
        }
        return modes;
    }

    // Probes the known vendor platforms once, in order, and caches the first that works.
    public final EinkController getPlatform() {
        // The flag is set before probing, so a run where every backend fails is not retried and
        // null stays cached.
        if (!platformProbed) {
            platformProbed = true;
            // Order matters: the first factory that returns a non-null backend without throwing
            // wins, and a factory that returns null passes to the next without adding an error
            // entry.
            EinkController found = probe("bigme", new EinkBackendFactory(this, 2));
            if (found == null) {
                found = probe("onyx", new LazyValueFactory(this, 7));
                if (found == null) {
                    found = probe("rockchip", new EinkBackendFactory(this, 1));
                    if (found == null) {
                        found = probe("epdc", new LazyValueFactory(this, 5));
                        if (found == null) {
                            found = probe("ntx", new EinkBackendFactory(this, 0));
                            if (found == null) {
                                found = probe("rk30xx", new LazyValueFactory(6));
                            }
                        }
                    }
                }
            }
            platform = found;
            Log.i("EinkEpd", "EPD platform: " + (found != null ? found.name : null) + ", probe=" + probeErrors);
        }
        return platform;
    }

    public final void onRefreshFailed(Throwable e) {
        // Only sets the flag and logs; the cached backend is kept.
        refreshFailed = true;
        EinkController platform = getPlatform();
        Log.w("EinkEpd", "EPD " + (platform != null ? platform.name : null) + " refresh failed, disabled for this session", e);
    }

    public final void restoreMode(EinkController platform, Object mode) {
        try {
            platform.setCurrentMode(mode);
            // modeApplied is cleared only when the restore succeeds; a failure is logged and
            // leaves it set.
            modeApplied = false;
            return;
        } catch (Throwable e) {
            Log.w("EinkEpd", "EPD " + platform.name + " restore mode failed", e);
            return;
        }
    }

    public final EinkController probe(String platformName, Function0 factory) {
        try {
            return (EinkController) factory.invoke();
        } catch (Throwable e) {
            String simpleName = e.getClass().getSimpleName();
            String message = e.getMessage();
            // Example: an IllegalStateException with no message from the onyx factory yields
            // "onyx: IllegalStateException", with the trailing space trimmed.
            String error = StringsKt.trim(platformName + ": " + simpleName + " " + (message == null ? "" : message)).toString();
            probeErrors.add(error);
            return null;
        }
    }
}
