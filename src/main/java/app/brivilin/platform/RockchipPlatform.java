package app.brivilin.platform;

import android.content.Intent;
import android.view.View;

import E6.StringsKt;
import app.brivilin.MainActivity;
import j6.CollectionsKt;
import j6.EmptyList;
import j6.MapsKt;
import w6.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Vendor methods are found reflectively, and any of them may be null. Mode switching exists only
 * when a set-mode method was found.
 */
public final class RockchipPlatform extends EinkController {
    public final MainActivity activity;
    public final Method fullRefreshMethod;
    public final LinkedHashMap modeCodes;
    public final Method refreshMethod;
    public final Method setModeMethod;
    public final List supportedModes;
    public final Object target;
    public final Method getModeMethod;

    public RockchipPlatform(Object target, Method refreshMethod, Method fullRefreshMethod, Method setModeMethod, Method getModeMethod, LinkedHashMap modeCodes, MainActivity mainActivity) {
        super("rockchip");
        this.target = target;
        this.refreshMethod = refreshMethod;
        this.fullRefreshMethod = fullRefreshMethod;
        this.setModeMethod = setModeMethod;
        this.getModeMethod = getModeMethod;
        this.modeCodes = modeCodes;
        this.activity = mainActivity;
        // An empty list without a set-mode method tells callers not to call setMode or
        // setCurrentMode.
        this.supportedModes = setModeMethod != null ? CollectionsKt.z((Iterable) modeCodes.keySet()) : EmptyList.a;
    }

    @Override
    public void setMode(String mode) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.e(mode, "mode");
        Method method = this.setModeMethod;
        Intrinsics.b(method);
        // Mode names are translated through modeCodes, so only its keys are valid here.
        Object modeCode = MapsKt.a(this.modeCodes, mode);
        Object target = this.target;
        Object[] args = {modeCode};
        method.invoke(target, args);
    }

    @Override
    public void refresh(View view, G6.b0_2 scope) throws IllegalAccessException, InvocationTargetException {
        // Refresh preference order: the no-argument refresh, then full refresh with (true, 1),
        // then a broadcast intent when neither method exists.
        Object target = this.target;
        Method method = this.refreshMethod;
        if (method != null) {
            method.invoke(target, null);
            return;
        }
        Method fullRefresh = this.fullRefreshMethod;
        if (fullRefresh != null) {
            fullRefresh.invoke(target, Boolean.TRUE, 1);
        } else {
            this.activity.sendBroadcast(new Intent("hanvon.intent.fullrefrsh.user"));
        }
    }

    @Override
    public List getSupportedModes() {
        return this.supportedModes;
    }

    @Override
    public Object getCurrentMode() throws IllegalAccessException, InvocationTargetException {
        String fallbackMode = null;
        // A blank or non-string value from the getter counts as absent. The system value is the
        // fallback, and it too is null when blank.
        Object current = this.getModeMethod != null ? this.getModeMethod.invoke(this.target, null) : null;
        if (!(current instanceof String)) {
            current = null;
        }
        String mode = (String) current;
        if (mode != null) {
            if (StringsKt.o(mode)) {
                mode = null;
            }
            if (mode != null) {
                return mode;
            }
        }
        String systemMode = a4.v0_2.a();
        if (systemMode != null && !StringsKt.o(systemMode)) {
            fallbackMode = systemMode;
        }
        return fallbackMode;
    }

    @Override
    public void setCurrentMode(Object original) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.e(original, "original");
        Method method = this.setModeMethod;
        Intrinsics.b(method);
        Object target = this.target;
        Object[] args = {original};
        method.invoke(target, args);
    }
}
