/*
 * Checks the native splash from a stored snapshot through to its removal. A snapshot is stored by
 * sending updateNativeSplashSnapshot through a throwaway MainActivity. The launcher entry started
 * next reads the snapshot back, shows the image and starts MainActivity, which lays its own copy
 * of the splash over the Flutter content until Dart sends removeNativeSplashOverlay. A snapshot
 * without an asset falls back to a loading placeholder, and a stored navigation flag shapes the
 * system UI of the next MainActivity. Stored values outlive the activity that stored them, so the
 * order of calls within a test matters.
 */
package app.brivilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.brivilin.platform.LoadingBarsView;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeSplashTest {
    @Test
    public void launcherShowsSnapshotThenMainActivityKeepsSplashOverFlutterUntilDartRemovesIt() throws Exception {
        // A 40 by 30 opaque red image is written as a PNG to app storage, so its path can go into
        // the snapshot and a later activity can decode it.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "splash.png");
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> snapshot = new HashMap<>();
        snapshot.put("id", "s1");
        snapshot.put("assetPath", png.getPath());
        snapshot.put("assetType", "image");
        snapshot.put("fitMode", "contain");
        // Stored before the launcher starts, because the launcher reads the snapshot when it is
        // built.
        storeSnapshot(snapshot);

        NativeSplashActivity splash = startLauncher();
        // The launcher's content root holds the splash view, and the image is the splash view's
        // first child.
        assertRedImage(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
        // The launcher hands off by starting MainActivity; that intent is reused to build
        // MainActivity below.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        FrameLayout overlay = main.splashLayout;
        FrameLayout container = main.findViewById(FlutterFragmentActivity.FRAGMENT_CONTAINER_ID);
        // Two children: the Flutter view at index 0 and the overlay at index 1, drawn on top. The
        // Flutter view stays visible underneath the overlay.
        assertEquals(2, container.getChildCount());
        assertSame(overlay, container.getChildAt(1));
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
        assertRedImage(overlay);

        Object reply = AppStart.send(main.getFlutterEngine().getDartExecutor(), "app.brivilin/main", new MethodCall("removeNativeSplashOverlay", null));
        // The reply [null] is a void success. Only after it is the overlay detached and the
        // launcher activity found finishing.
        assertNull(((Object[]) reply)[0]);
        assertNull(overlay.getParent());
        assertEquals(1, container.getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void snapshotWithoutAssetShowsPlaceholder() throws Exception {
        Map<String, Object> snapshot = new HashMap<>();
        snapshot.put("id", "s2");
        snapshot.put("assetType", "image");
        storeSnapshot(snapshot);
        ViewGroup root = (ViewGroup) ((ViewGroup) startLauncher().findViewById(android.R.id.content)).getChildAt(0);
        // With no assetPath there is no image to decode, so the splash root shows a
        // LoadingBarsView as its first child.
        assertTrue(root.getChildAt(0) instanceof LoadingBarsView);
    }

    @Test
    public void storedHideNavigationFlagDecidesNavigationBarOfNextStart() throws Exception {
        // false runs before true, so each round overwrites the flag stored by the round before,
        // and the check cannot pass on a leftover value.
        for (boolean hide : new boolean[]{false, true}) {
            DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
            // The flag takes effect when the next activity starts, so a second MainActivity is
            // built to check it.
            AppStart.send(dart, "app.brivilin/main", new MethodCall("setStartupLayoutHideNavigation", hide));
            MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
            int flags = next.getWindow().getDecorView().getSystemUiVisibility();
            // Only the HIDE_NAVIGATION bit of the decor view's system UI flags is compared.
            assertEquals(hide, (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        }
    }

    private static void storeSnapshot(Map<String, Object> snapshot) throws Exception {
        // Each call builds a fresh activity, and the snapshot it stores stays for activities built
        // afterwards.
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        Map<String, Object> args = new HashMap<>();
        args.put("snapshot", snapshot);
        AppStart.send(dart, "app.brivilin/main", new MethodCall("updateNativeSplashSnapshot", args));
    }

    // The launcher entry the package manager resolves, started as the launcher starts it.
    private static NativeSplashActivity startLauncher() throws Exception {
        // Starts whichever launcher entry the package manager resolves now, so an enabled
        // alternate entry would be the one started. asSubclass fails unless that entry extends
        // NativeSplashActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("app.brivilin");
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return (NativeSplashActivity) Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(NativeSplashActivity.class), launcher).setup().get();
    }

    private static void assertRedImage(View splashRoot) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ViewGroup) splashRoot).getChildAt(0)).getDrawable()).getBitmap();
        // The decoded bitmap keeps the source's 40-pixel width, and (20, 15) is the centre of the
        // 40 by 30 image.
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));
    }
}
