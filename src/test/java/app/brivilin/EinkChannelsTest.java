/*
 * Tests the Flutter method channels for e-ink refresh modes, page turning and lock-screen images
 * on a plain host, where every vendor probe fails. The call helper unwraps each reply and reports
 * a null reply as "notImplemented". Two tests reach the EinkEpdController behind the eink channel
 * through the application's registered lifecycle callbacks. They replace its platform with a fake
 * that keeps the display mode in a one-element array, which lets the test watch what activity
 * pause and resume, and a refused mode, do to the display.
 */
package app.brivilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import app.brivilin.platform.EinkController;
import app.brivilin.platform.EinkEpdController;
import app.brivilin.platform.EpdActivityCallbacks;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The e-ink channels and the Hanvon lock-screen plugin. No vendor e-ink class is on this host, so the
 * real probes fail and report no platform.
 */
@RunWith(RobolectricTestRunner.class)
public class EinkChannelsTest {
    private static final String EINK = "app.brivilin/eink";
    private static final String PAGE_TURN = "app.brivilin/page_turn";
    private static final String BRIDETEC = "app.brivilin/bridetec";
    /**
     * The receiver that lock-screen image broadcasts are sent to; whether it resolves also decides
     * what the bridetec "platform" call returns.
     */
    private static final ComponentName HANVON_RECEIVER = new ComponentName("hanvon.aebr.hvsettings", "hanvon.aebr.hvsettings.ScreencapBroadCastRecevier");
    private ActivityController<MainActivity> activity;
    private DartExecutor dart;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        dart = activity.get().getFlutterEngine().getDartExecutor();
    }

    /**
     * A null reply stands for a method with no answer; any other reply is an Object[] whose
     * element 0 is the result.
     */
    private Object call(String channel, String method, Object args) throws InterruptedException {
        Object reply = AppStart.send(dart, channel, new MethodCall(method, args));
        return reply == null ? "notImplemented" : ((Object[]) reply)[0];
    }

    /** The controller that MainActivity put behind the eink channel, found through its lifecycle callbacks. */
    private EinkEpdController einkController() {
        Application application = RuntimeEnvironment.getApplication();
        // Application keeps its lifecycle callbacks in a private list with no getter, so the list
        // is read by reflection.
        for (Object callbacks : (List) ReflectionHelpers.getField(application, "mActivityLifecycleCallbacks")) {
            if (callbacks instanceof EpdActivityCallbacks) {
                return ((EpdActivityCallbacks) callbacks).controller;
            }
        }
        throw new AssertionError("no EpdActivityCallbacks registered");
    }

    /** A vendor platform whose display mode is display[0]; setting failMode throws once it is set. */
    private static EinkController platform(String[] display, String failMode) {
        // The mode lives in the caller's array, so the test reads every change the controller
        // makes.
        return new EinkController("test") {
            @Override
            public void refresh(View view, Function1 completion) {
            }

            @Override
            public Object getCurrentMode() {
                return display[0];
            }

            @Override
            public List getSupportedModes() {
                return List.of("hd", "fast");
            }

            @Override
            public void setCurrentMode(Object original) {
                // The controller uses setCurrentMode to put back the mode it saved, so it writes
                // straight into the shared array.
                display[0] = (String) original;
            }

            @Override
            public void setMode(String mode) {
                // The mode is written before the throw, so a refused mode changes the display
                // until the controller restores the saved one.
                display[0] = mode;
                if (mode.equals(failMode)) {
                    throw new IllegalStateException("mode refused");
                }
            }
        };
    }

    @Test
    public void einkChannelReportsNoPlatformFromTheProbes() throws Exception {
        Map capabilities = (Map) call(EINK, "capabilities", null);
        // With no platform, the capabilities are empty and every action below answers false.
        assertNull(capabilities.get("platform"));
        assertEquals(false, capabilities.get("fullRefresh"));
        assertEquals(List.of(), capabilities.get("modes"));
        assertEquals(false, call(EINK, "fullRefresh", Map.of("delayMs", 10)));
        assertEquals(false, call(EINK, "setRefreshMode", Map.of("mode", "zz")));
        // "probe" holds one failure string per backend, in probe order, and each string starts
        // with the backend name and a colon.
        List probe = (List) ((Map) call(EINK, "diagnostics", null)).get("probe");
        List<String> backends = new ArrayList<>();
        for (Object failure : probe) {
            backends.add(((String) failure).substring(0, ((String) failure).indexOf(':')));
        }
        assertEquals(List.of("bigme", "onyx", "rockchip", "epdc", "ntx", "rk30xx"), backends);
        // An unknown method gets no reply, which call() reports as "notImplemented".
        assertEquals("notImplemented", call(EINK, "noSuchMethod", null));
    }

    @Test
    public void pageTurnChannelReportsNoSupport() throws Exception {
        assertEquals(false, call(PAGE_TURN, "isSupported", null));
        assertEquals(false, call(PAGE_TURN, "armPageTurn", Map.of("forward", false, "vertical", true)));
        Map diagnostics = (Map) call(PAGE_TURN, "diagnostics", null);
        // Diagnostics name the one page-turn platform even though its class was not found.
        assertEquals("ireader", diagnostics.get("platform"));
        assertEquals(false, diagnostics.get("classFound"));
        assertNull(diagnostics.get("postCommand"));
    }

    @Test
    public void bridetecPluginSendsTheHanvonImageAndReadsTheStoredOne() throws Exception {
        // Before the receiver is registered, no platform is reported.
        assertNull(call(BRIDETEC, "platform", null));
        // A missing path and a blank path are both refused with false, and no broadcast is sent
        // for them.
        assertEquals(false, call(BRIDETEC, "setImage", null));
        assertEquals(false, call(BRIDETEC, "setImage", Map.of("path", " ")));
        // powerOff selects picture type 1; the lock-screen image uses type 0, as the broadcast
        // checks below show.
        assertEquals(true, call(BRIDETEC, "setImage", Map.of("path", "/sdcard/off.png", "powerOff", true)));
        assertEquals(true, call(BRIDETEC, "setImage", Map.of("path", "/sdcard/lock.png")));
        List<Intent> broadcasts = new ArrayList<>();
        // Only broadcasts addressed to the vendor receiver are counted; there must be exactly two,
        // one per accepted setImage call.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (HANVON_RECEIVER.equals(intent.getComponent())) {
                broadcasts.add(intent);
            }
        }
        assertEquals(2, broadcasts.size());
        for (Intent intent : broadcasts) {
            assertEquals("hanvon.intent.action.get.logopic", intent.getAction());
            assertEquals("app.brivilin", intent.getStringExtra("pkg"));
        }
        assertEquals(1, broadcasts.get(0).getIntExtra("hanvon_pictype", -1));
        assertEquals("/sdcard/off.png", broadcasts.get(0).getStringExtra("hanvon_picpath"));
        assertEquals(0, broadcasts.get(1).getIntExtra("hanvon_pictype", -1));
        assertEquals("/sdcard/lock.png", broadcasts.get(1).getStringExtra("hanvon_picpath"));

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Nothing is stored yet, so there is no current image.
        assertNull(call(BRIDETEC, "currentImage", null));
        Settings.Secure.putString(resolver, "hanvon_deflockscreenimage", "/sdcard/lock.png");
        // A blank shut-off image is answered with null, the same as no image at all.
        Settings.Secure.putString(resolver, "hanvon_defshutoffimage", " ");
        assertEquals("/sdcard/lock.png", call(BRIDETEC, "currentImage", Map.of("powerOff", false)));
        assertNull(call(BRIDETEC, "currentImage", Map.of("powerOff", true)));

        // A Hanvon device is one where the settings app's receiver resolves.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registering the receiver with its action's filter makes the intent resolve, and
        // resolution is what marks the device.
        packages.addReceiverIfNotPresent(HANVON_RECEIVER);
        packages.addIntentFilterForReceiver(HANVON_RECEIVER, new IntentFilter("hanvon.intent.action.get.logopic"));
        assertEquals("hanvon", call(BRIDETEC, "platform", null));
        assertEquals("notImplemented", call(BRIDETEC, "noSuchMethod", null));
    }

    @Test
    public void pauseRestoresTheSavedModeAndResumeReappliesTheRequestedOne() throws Exception {
        // "regal" stands for the device's own mode, the one the controller must save and restore.
        String[] display = {"regal"};
        EinkEpdController eink = einkController();
        eink.platform = platform(display, null);
        // Marking the platform as probed keeps the controller from probing again and replacing the
        // fake.
        eink.platformProbed = true;
        assertEquals(true, call(EINK, "setRefreshMode", Map.of("mode", "fast")));
        assertEquals("fast", display[0]);

        // Pause puts the saved mode back, and resume applies the mode Dart asked for again.
        activity.pause();
        assertEquals("regal", display[0]);
        activity.resume();
        assertEquals("fast", display[0]);
        // originalMode is the mode from before the first change, not the mode requested later.
        assertEquals("regal", ((Map) call(EINK, "diagnostics", null)).get("originalMode"));
    }

    @Test
    public void aRefusedModeRestoresTheSavedOneAndDisablesModesForTheSession() throws Exception {
        String[] display = {"regal"};
        EinkEpdController eink = einkController();
        eink.platform = platform(display, "hd");
        eink.platformProbed = true;
        // The fake throws on "hd", so the call answers false and the controller restores "regal".
        assertEquals(false, call(EINK, "setRefreshMode", Map.of("mode", "hd")));
        assertEquals("regal", display[0]);
        Map diagnostics = (Map) call(EINK, "diagnostics", null);
        assertEquals(true, diagnostics.get("modeBroken"));
        // Once modeBroken is set, no modes are offered, and even "fast", which the fake accepts,
        // is refused for the rest of the session.
        assertEquals(List.of(), diagnostics.get("modes"));
        assertEquals(false, call(EINK, "setRefreshMode", Map.of("mode", "fast")));
    }
}
