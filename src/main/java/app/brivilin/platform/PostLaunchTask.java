/*
 * Runnable whose taskId, fixed at construction, picks one post-launch step on the activity. Ids 0,
 * 2 and 3 all dismiss the splash overlay. Id 1 reveals a held-back view and starts the stored
 * audio service engine. Any other id forwards onPostResume to the fragment tagged
 * flutter_fragment.
 */
package app.brivilin.platform;

import android.view.View;
import androidx.fragment.app.Fragment;
import app.brivilin.MainActivity;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public final class PostLaunchTask implements Runnable {
    public final int taskId;
    public final MainActivity activity;

    public PostLaunchTask(MainActivity mainActivity, int taskId) {
        this.taskId = taskId;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FlutterFragment flutterFragment = null;
        switch (taskId) {
            case 0: {
                activity.dismissSplashOverlay();
                break;
            }
            case 1: {
                View view = activity.hiddenChildView;
                if (view != null) {
                    // Cleared before showing, so a second run of id 1 finds null and skips the
                    // view.
                    activity.hiddenChildView = null;
                    view.setVisibility(View.VISIBLE);
                }
                FlutterEngine cachedEngine = MainActivity.audioServiceEngine;
                if (cachedEngine != null) {
                    // The static reference is cleared first, so this task starts a given stored
                    // engine only once.
                    MainActivity.audioServiceEngine = null;
                    DartExecutor dartExecutor = cachedEngine.getDartExecutor();
                    // The default entrypoint runs only if the engine isn't already executing Dart;
                    // a running engine is left as is.
                    if (!dartExecutor.isExecutingDart()) {
                        dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault(), null);
                        break;
                    }
                }
                break;
            }
            case 2: {
                activity.dismissSplashOverlay();
                break;
            }
            case 3: {
                activity.dismissSplashOverlay();
                break;
            }
            default: {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("flutter_fragment");
                // A missing fragment or one of another type is ignored.
                if (fragment instanceof FlutterFragment) {
                    flutterFragment = (FlutterFragment) fragment;
                }
                if (flutterFragment != null) {
                    flutterFragment.onPostResume();
                    break;
                }
                break;
            }
        }
    }
}
