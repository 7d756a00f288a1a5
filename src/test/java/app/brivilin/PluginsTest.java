/*
 * Drives the URI-to-file, connectivity and wakelock plugins as Dart would, through the engine of
 * one MainActivity built per test instance. Method-channel calls go through call and come back as
 * an Object[] envelope: [value] on success, or [code, message, details] on error. Connectivity
 * stream events are read from the DartExecutor's sentToDart record. Wakelock calls are Pigeon
 * messages encoded with the plugin's own codec. ConnectivityHolder.describe is also tested
 * directly, for how network capabilities map to names.
 */
package app.brivilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.WindowManager;
import app.brivilin.platform.TestMediaStore;
import base.ConnectivityHolder;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import wakelock.IsEnabledMessage;
import wakelock.ToggleMessage;
import wakelock.WakelockPlusApiSetup;

/** The URI-to-file, connectivity and wakelock plugins, driven from Dart through MainActivity's engine. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private static final String URI_TO_FILE = "in.lazymanstudios.uritofile/helper";
    private static final String CONNECTIVITY = "dev.fluttercommunity.plus/connectivity";
    private static final String CONNECTIVITY_STATUS = "dev.fluttercommunity.plus/connectivity_status";
    /**
     * Each Pigeon channel is this prefix plus the method name.
     */
    private static final String WAKELOCK = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.";

    /**
     * JUnit makes a new instance for each test, so every test gets its own controller, activity
     * and engine. The controller lets the wakelock test destroy the activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final DartExecutor dart = activity.getFlutterEngine().getDartExecutor();

    private Object[] call(String channel, String method, Object arguments) throws Exception {
        return (Object[]) AppStart.send(dart, channel, new MethodCall(method, arguments));
    }

    private Object fromUri(String uri) throws Exception {
        Object[] reply = call(URI_TO_FILE, "fromUri", Collections.singletonMap("uriString", uri));
        // Flattens a reply to one value, either the path on success or "code: message" on error,
        // so one assertEquals covers both cases.
        return reply.length == 1 ? reply[0] : reply[0] + ": " + reply[1];
    }

    @Test
    public void uriToFileCopiesAProvidersContentUnderItsNameAndClearingEmptiesTheFolder() throws Exception {
        TestMediaStore.install().addFile(new File("/storage/emulated/0/Books/book.epub"), 0, 0);
        byte[] bytes = "the book's bytes".getBytes("UTF-8");
        Files.write(new File(activity.getCacheDir(), "media-1").toPath(), bytes);
        File folder = new File(activity.getCacheDir(), "uri_to_file");

        // The copy must be named book.epub inside the uri_to_file cache folder and hold exactly
        // the bytes written to media-1.
        File copy = new File((String) fromUri("content://media/external/file/1"));
        assertEquals(new File(folder, "book.epub"), copy);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // An http URI is refused with URI_NOT_SUPPORTED.
        assertEquals("URI_NOT_SUPPORTED: Uri not supported", fromUri("http://example.com/book.epub"));
        // Row 2 was never added, so reading it fails, and the I/O error's message follows the
        // code.
        assertTrue(((String) fromUri("content://media/external/file/2")).startsWith("IO_EXCEPTION: "));

        assertArrayEquals(new Object[]{true}, call(URI_TO_FILE, "clearTemporaryFiles", null));
        // Clearing empties the folder but keeps it: list() returns an empty array, not null.
        assertEquals(0, folder.list().length);
    }

    private Object lastEvent() {
        // Stream events are recorded as [channel, envelope], with the event in the envelope's
        // first slot. The last entry must belong to the status channel.
        Object[] sent = dart.sentToDart.get(dart.sentToDart.size() - 1);
        assertEquals(CONNECTIVITY_STATUS, sent[0]);
        return ((Object[]) sent[1])[0];
    }

    @Test
    public void connectivityCheckAndStreamFollowTheDefaultNetwork() throws Exception {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // Robolectric's default network has transports but no internet capability.
        assertEquals(Arrays.asList("none"), call(CONNECTIVITY, "check", null)[0]);
        // listen answers [null] and sends the current state as an event straight away.
        assertArrayEquals(new Object[]{null}, call(CONNECTIVITY_STATUS, "listen", null));
        assertEquals(Arrays.asList("none"), lastEvent());

        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        // Capability changes reach the registered callback through the main looper, and idling the
        // looper runs them before the event is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("wifi"), lastEvent());
        assertEquals(Arrays.asList("wifi"), call(CONNECTIVITY, "check", null)[0]);

        // Calling onLost on the first registered callback simulates the default network dropping,
        // which brings the stream back to none.
        shadowOf(manager).getNetworkCallbacks().iterator().next().onLost(manager.getActiveNetwork());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("none"), lastEvent());

        assertArrayEquals(new Object[]{null}, call(CONNECTIVITY_STATUS, "cancel", null));
        // cancel unregisters the stream's callback, leaving none registered.
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
    }

    /**
     * Builds capabilities with the given transports, adding the internet capability only when
     * internet is true.
     */
    private static NetworkCapabilities capabilities(boolean internet, int... transports) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) {
            shadowOf(capabilities).addTransportType(transport);
        }
        if (internet) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        return capabilities;
    }

    @Test
    public void connectivityNamesEachTransportAndNoneWithoutInternet() {
        assertEquals(Arrays.asList("none"), ConnectivityHolder.describe(null));
        // Without internet, transports are ignored and the answer is none.
        assertEquals(Arrays.asList("none"), ConnectivityHolder.describe(capabilities(false, NetworkCapabilities.TRANSPORT_WIFI)));
        // Names come out in a fixed order, not in the order transports were added: VPN added
        // before Wi-Fi still follows it, and cellular is named mobile.
        assertEquals(Arrays.asList("wifi", "vpn"), ConnectivityHolder.describe(
                capabilities(true, NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_WIFI)));
        assertEquals(Arrays.asList("ethernet", "mobile", "bluetooth"), ConnectivityHolder.describe(capabilities(true,
                NetworkCapabilities.TRANSPORT_BLUETOOTH, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_ETHERNET)));
        // A transport with no name of its own counts as other.
        assertEquals(Arrays.asList("other"), ConnectivityHolder.describe(capabilities(true, NetworkCapabilities.TRANSPORT_LOWPAN)));
    }

    private List wakelock(String method, Object message) throws Exception {
        // Dart encodes a Pigeon message with the codec that the app's side mirrors.
        MessageCodec codec = (MessageCodec) WakelockPlusApiSetup.codec.getValue();
        // The reply is decoded back to a list: [value] on success, or an error list whose first
        // element is the exception's class name.
        return (List) AppStart.send(dart, WAKELOCK + method, codec.encodeMessage(message));
    }

    private boolean keepsScreenOn() {
        // Reads the window flag directly instead of asking the plugin.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void wakelockToggleKeepsTheActivitysScreenOnUntilToggledOff() throws Exception {
        assertEquals(Collections.singletonList(null), wakelock("toggle", Arrays.asList(new ToggleMessage(true))));
        assertTrue(keepsScreenOn());
        // isEnabled agrees with the window flag.
        assertEquals(Arrays.asList(new IsEnabledMessage(true)), wakelock("isEnabled", null));

        wakelock("toggle", Arrays.asList(new ToggleMessage(false)));
        assertEquals(false, keepsScreenOn());
        assertEquals(Arrays.asList(new IsEnabledMessage(false)), wakelock("isEnabled", null));

        // Once the activity is gone, the call answers a Pigeon error.
        controller.destroy();
        assertEquals("IllegalStateException", wakelock("toggle", Arrays.asList(new ToggleMessage(true))).get(0));
    }
}
