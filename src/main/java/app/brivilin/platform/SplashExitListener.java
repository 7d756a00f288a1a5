/*
 * When the splash exits, removes the splash view at once and posts PostLaunchTask with id 4 to the
 * decor view; that id lands in its default branch and forwards onPostResume to the Flutter
 * fragment.
 */
package app.brivilin.platform;

import android.window.SplashScreen;
import android.window.SplashScreenView;

import app.brivilin.MainActivity;

public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    public final MainActivity activity;

    public SplashExitListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.window.SplashScreen.OnExitAnimationListener
    public final void onSplashScreenExit(SplashScreenView splashScreenView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashScreenView, "splashView");
        splashScreenView.remove();
        activity.getWindow().getDecorView().post(new PostLaunchTask(activity, 4));
    }
}
