/*
 * Rockchip backend that reaches vendor calls through reflected methods on one target object. Mode
 * names map to codes through modeCodes, and modes count as supported only when a set-mode method
 * is present. Refresh falls back from a no-argument method to a full-refresh method to a
 * broadcast. The current mode falls back from the getter to a system property.
 */
package app.brivilin.platform;

import android.content.Intent;
import android.view.View;

import kotlin.text.StringsKt;
import app.brivilin.MainActivity;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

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
        // With no set-mode method the list is empty, so EinkEpdController.getSupportedModes
        // returns an empty list for this backend.
        this.supportedModes = setModeMethod != null ? CollectionsKt.toList((Iterable) modeCodes.keySet()) : EmptyList.INSTANCE;
    }

    @Override
    public void setMode(String mode) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Method method = this.setModeMethod;
        // Requires the set-mode method; a null one fails here.
        Intrinsics.checkNotNull(method);
        // getValue throws for a name not in modeCodes, so only listed names are accepted.
        Object modeCode = MapsKt.getValue(this.modeCodes, mode);
        Object target = this.target;
        Object[] args = {modeCode};
        method.invoke(target, args);
    }

    @Override
    public void refresh(View view, kotlin.jvm.functions.Function1 completion) throws IllegalAccessException, InvocationTargetException {
        Object target = this.target;
        Method method = this.refreshMethod;
        if (method != null) {
            method.invoke(target, null);
            return;
        }
        Method fullRefresh = this.fullRefreshMethod;
        if (fullRefresh != null) {
            // Without a no-argument refresh method, the full-refresh method is called with true
            // and 1; with neither, the activity sends the broadcast intent.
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
        // The getter's result counts only if it is a non-blank String; otherwise the sys.eink.mode
        // system property is tried, and a blank or missing property yields null. Example: a getter
        // that returns "  " falls through to the property.
        Object current = this.getModeMethod != null ? this.getModeMethod.invoke(this.target, null) : null;
        if (!(current instanceof String)) {
            current = null;
        }
        String mode = (String) current;
        if (mode != null) {
            if (StringsKt.isBlank(mode)) {
                mode = null;
            }
            if (mode != null) {
                return mode;
            }
        }
        String systemMode = PendingEvents.getSystemProperty("sys.eink.mode");
        if (systemMode != null && !StringsKt.isBlank(systemMode)) {
            fallbackMode = systemMode;
        }
        return fallbackMode;
    }

    @Override
    public void setCurrentMode(Object original) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(original, "original");
        Method method = this.setModeMethod;
        Intrinsics.checkNotNull(method);
        Object target = this.target;
        // The saved mode object is passed back unchanged as the single argument of the set-mode
        // method.
        Object[] args = {original};
        method.invoke(target, args);
    }
}
