package app.brivilin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.brivilin.platform.SplashRunnable;
import app.core.SplashImageDecoder;
import app.core.ViewFactory;

import core.PlaceholderFactory;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * The launcher splash drawn natively before the Flutter engine is up: it shows the snapshot that
 * Dart saved (lottie, gif or bitmap, or the placeholder), starts MainActivity at once, and closes
 * when MainActivity removes the native splash (or after a timeout).
 */
public class NativeSplashActivity extends Activity {
    // Longest time the splash stays up when MainActivity never asks to remove it.
    private static final long CLOSE_TIMEOUT_MILLIS = 5000L;
    public static WeakReference<NativeSplashActivity> instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean mainActivityLaunched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);
        instance = new WeakReference<>(this);
        try {
            setContentView(buildSplashView(this));
        } catch (Exception e) {
            Log.e("NativeSplashActivity", "Failed to show native splash", e);
        }
        handler.post(new SplashRunnable(this, 0));
        handler.postDelayed(new SplashRunnable(this, 1), CLOSE_TIMEOUT_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        WeakReference<NativeSplashActivity> current = instance;
        if (current != null && current.get() == this) {
            instance = null;
        }
        super.onDestroy();
    }

    // noAnimation: MainActivity comes up under the splash without a transition.
    public void launchMainActivity(boolean noAnimation) {
        if (mainActivityLaunched || isFinishing()) return;
        mainActivityLaunched = true;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, MainActivity.class);
        // The splash keeps a task of its own: PendingEvents.closeSplash removes that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (noAnimation) intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (noAnimation) overridePendingTransition(0, 0);
    }

    // Also MainActivity's splash layout, so that the splash looks the same once MainActivity is up.
    public static FrameLayout buildSplashView(Activity activity) throws Exception {
        FrameLayout root = new FrameLayout(activity);
        boolean night = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        root.setBackgroundColor(night ? 0xFF121212 : Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String raw = activity.getSharedPreferences("brivilin_native_splash", MODE_PRIVATE).getString("snapshot", null);
        JSONObject snapshot = raw != null ? new JSONObject(raw) : null;
        String assetPath = snapshot != null ? snapshot.optString("assetPath").trim() : "";
        if (snapshot == null || assetPath.isEmpty() || !new File(assetPath).exists()) {
            root.addView(PlaceholderFactory.createPlaceholder(activity, true));
            return root;
        }
        String assetType = snapshot.optString("assetType");
        String fitMode = snapshot.optString("fitMode");
        if (fitMode.trim().isEmpty()) fitMode = "cover";
        ImageView.ScaleType scaleType = "contain".equals(fitMode) ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        if ("lottie".equals(assetType)) {
            root.addView(ViewFactory.createAnimationView(activity, assetPath));
        } else if ("gif".equals(assetType)) {
            root.addView(ViewFactory.createImageView(activity, assetPath, scaleType, fitMode));
        } else {
            ImageView image = new ImageView(activity);
            image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(scaleType);
            image.setImageBitmap(SplashImageDecoder.decodeSplashBitmap(activity, assetPath));
            root.addView(image);
        }
        return root;
    }
}
