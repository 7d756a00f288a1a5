/*
 * Runs one splash action chosen by kind. 0 launches the main activity with true, and any other
 * value closes the splash through PendingEvents.
 */
package app.brivilin.platform;

import app.brivilin.NativeSplashActivity;

public final class SplashRunnable implements Runnable {
    public final int kind;
    public final NativeSplashActivity activity;

    public SplashRunnable(NativeSplashActivity nativeSplashActivity, int kind) {
        this.kind = kind;
        this.activity = nativeSplashActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.launchMainActivity(true);
                return;
            case 1:
                PendingEvents.closeSplash(this.activity);
                return;
            default:
                PendingEvents.closeSplash(this.activity);
                return;
        }
    }
}
