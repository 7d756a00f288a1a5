/*
 * Ties EinkEpdController to its activity's lifecycle. Events from any other activity are ignored.
 * Pause puts the saved mode back, resume reapplies the requested mode and posts two delayed
 * follow-ups, and destroy unregisters these callbacks.
 */
package app.brivilin.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.brivilin.bridge.DelayedRunnable;
import kotlin.jvm.internal.Intrinsics;

public final class EpdActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final EinkEpdController controller;

    public EpdActivityCallbacks(EinkEpdController einkEpdController) {
        this.controller = einkEpdController;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
        Activity controllerActivity = this.controller.activity;
        if (activity != controllerActivity) {
            return;
        }
        // Unregisters through the application, so no callbacks reach the controller after its
        // activity is gone.
        controllerActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
        EinkEpdController einkEpdController = this.controller;
        if (activity != einkEpdController.activity) {
            return;
        }
        // The controller is marked paused first, so applyRefreshMode calls during the pause change
        // nothing.
        einkEpdController.paused = true;
        if (einkEpdController.modeApplied) {
            EinkController platform = einkEpdController.getPlatform();
            if (platform != null) {
                Object savedMode = einkEpdController.savedMode;
                if (savedMode == null) {
                    return;
                }
                // restoreMode clears modeApplied on success, so on the next resume
                // applyRefreshMode reads the current mode again before switching back.
                einkEpdController.restoreMode(platform, savedMode);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        View decorView;
        Intrinsics.checkNotNullParameter(activity, "a");
        EinkEpdController einkEpdController = this.controller;
        Activity controllerActivity = einkEpdController.activity;
        if (activity != controllerActivity) {
            return;
        }
        einkEpdController.paused = false;
        // With no requested mode there is nothing to reapply.
        if (einkEpdController.requestedMode == null) {
            return;
        }
        einkEpdController.applyRefreshMode();
        Window window = controllerActivity.getWindow();
        if (window == null || (decorView = window.getDecorView()) == null) {
            return;
        }
        // Posts one DelayedRunnable on the decor view for each entry of postDelaysMillis, at 800
        // and 2000 ms; if there is no window or decor view, none are posted.
        for (long delayMillis : EinkEpdController.postDelaysMillis) {
            decorView.postDelayed(new DelayedRunnable(einkEpdController, 21), delayMillis);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }
}
