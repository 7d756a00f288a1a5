/*
 * Picks one of three deferred jobs from kind each time run() fires. owner must have the type that
 * kind expects, or the cast fails with ClassCastException. Any other kind throws
 * IllegalStateException.
 */
package app.brivilin.bridge;

import app.brivilin.platform.EinkEpdController;
import app.brivilin.platform.HanvonRippleController;

import kotlin.jvm.functions.Function0;

/**
 * One Runnable for several deferred jobs, chosen by kind: 20 runs a Function0 on the UI thread,
 * 21 reapplies the requested e-ink refresh mode after resume unless the activity has paused again,
 * 22 restores the Hanvon ripple after an armed page turn.
 */
public final class DelayedRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 20:
                ((Function0) this.owner).invoke();
                return;
            case 21: {
                EinkEpdController controller = (EinkEpdController) this.owner;
                // paused and requestedMode are read when the job runs, not when it was posted. A
                // pause or a cleared mode in between makes the job do nothing.
                if (!controller.paused && controller.requestedMode != null) {
                    controller.applyRefreshMode();
                }
                return;
            }
            case 22:
                ((HanvonRippleController) this.owner).restoreRipple();
                return;
            default:
                throw new IllegalStateException("DelayedRunnable kind " + this.kind);
        }
    }
}
