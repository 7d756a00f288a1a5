package app.brivilin.platform;

import app.brivilin.NativeSplashActivity;

import java.lang.ref.WeakReference;

/**
 * Kind 0 launches the main activity with true. Kind 1 and every other value close the splash
 * through PendingEvents.
 */
public final class SplashRunnable implements Runnable {
    public final int kind;
    public final NativeSplashActivity activity;

    public SplashRunnable(NativeSplashActivity nativeSplashActivity, int i) {
        this.kind = i;
        this.activity = nativeSplashActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WeakReference weakReference = NativeSplashActivity.instance;
                this.activity.launchMainActivity(true);
                return;
            case 1:
                WeakReference weakReference2 = NativeSplashActivity.instance;
                PendingEvents.closeSplash(this.activity);
                return;
            default:
                WeakReference weakReference3 = NativeSplashActivity.instance;
                PendingEvents.closeSplash(this.activity);
                return;
        }
    }
}
