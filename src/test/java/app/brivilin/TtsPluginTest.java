/*
 * Robolectric tests that drive the flutter_tts plugin through the app's Flutter engine the way
 * Dart would. Calls go in with AppStart.send or dart.dartSend, and what the plugin sent back to
 * Dart is read from dart.sentToDart. TtsServiceShadow stands in for the device's speech service:
 * install() before the activity is built makes the engine exist, and uninstall() removes it
 * partway through a test. The tests cover speaking, listing voices, synthesis to a file, refusing
 * an unknown engine, calls held until init is reported, and the disconnect check.
 */
package app.brivilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The text-to-speech plugin on flutter_tts, played from Dart against an installed engine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TtsServiceShadow.class)
public class TtsPluginTest {
    static final String ENGINE = "com.example.tts";
    DartExecutor dart;

    @Before
    public void start() {
        // The engine is installed before the activity is built, so the TextToSpeech the plugin
        // creates finds it when its posted init runs.
        TtsServiceShadow.install(ENGINE);
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    Object send(String method, Object arguments) throws InterruptedException {
        return AppStart.send(dart, "flutter_tts", new MethodCall(method, arguments));
    }

    /**
     * Builds a map from alternating keys and values: map("text", "Hi") gives {text=Hi}. An odd
     * number of arguments fails on keyValues[i + 1].
     */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The calls the app sent to Dart on flutter_tts with that method, as their arguments. */
    List<Map<?, ?>> toDart(String method) {
        List<Map<?, ?>> sent = new ArrayList<>();
        // Each message in sentToDart is {channel, MethodCall}. Only flutter_tts calls with the
        // matching method are kept, in the order they were sent.
        for (Object[] message : dart.sentToDart) {
            if (message[0].equals("flutter_tts") && ((MethodCall) message[1]).method.equals(method)) {
                sent.add((Map<?, ?>) ((MethodCall) message[1]).arguments);
            }
        }
        return sent;
    }

    @Test
    public void speaksListsVoicesSynthesisesAndRefusesAnUnknownEngine() throws Exception {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // With awaitSpeakCompletion set, speak answers once the utterance is done, so onStart and
        // onComplete have already been sent by the following checks.
        assertArrayEquals(new Object[]{1}, (Object[]) send("awaitSpeakCompletion", true));
        assertArrayEquals(new Object[]{1}, (Object[]) send("speak", map("text", "Hello")));
        assertEquals("Hello", engine.getLastSpokenText());
        // The same utteranceId in onStart and onComplete ties both events to this one speak call.
        Object utteranceId = toDart("speak.onStart").get(0).get("utteranceId");
        assertEquals(utteranceId, toDart("speak.onComplete").get(0).get("utteranceId"));

        Object[] voices = (Object[]) send("getVoices", null);
        // The single voice is the one install() added, and engineLabel comes from the service's
        // nonLocalizedLabel.
        assertEquals(List.of(map("name", ENGINE + "-en-us", "locale", "en-US", "engine", ENGINE, "engineLabel", ENGINE + " voices")), voices[0]);

        File file = Files.createTempDirectory("tts").resolve("hello.wav").toFile();
        assertArrayEquals(new Object[]{1}, (Object[]) send("awaitSynthCompletion", true));
        // isFullPath true makes the plugin write to fileName exactly as given, so the temporary
        // file itself is checked for content.
        assertArrayEquals(new Object[]{1}, (Object[]) send("synthesizeToFile", map("text", "Hi", "fileName", file.getPath(), "isFullPath", true)));
        assertTrue(file.length() > 0);
        assertEquals(1, toDart("synth.onComplete").size());

        // No text: nothing is spoken and the answer is 0.
        engine.clearLastSpokenText();
        assertArrayEquals(new Object[]{0}, (Object[]) send("speak", map()));
        assertNull(engine.getLastSpokenText());

        // -1 is TextToSpeech.ERROR, the status the shadow's initTts posts when the requested
        // engine is not installed. The plugin passes it back as a TtsError.
        assertArrayEquals(new Object[]{"TtsError", "Failed to initialize TextToSpeech with status: -1", null},
                (Object[]) send("setEngine", "no.such.engine"));
    }

    @Test
    public void callsBeforeTheEngineReportsWaitForItThenRun() {
        // Replies are captured in callbacks instead of being awaited, so the test can see that
        // neither arrives before the main looper runs.
        Object[][] replies = new Object[2][];
        dart.dartSend("flutter_tts", new MethodCall("setEngine", ENGINE), reply -> replies[0] = (Object[]) reply);
        dart.dartSend("flutter_tts", new MethodCall("speak", map("text", "Queued")), reply -> replies[1] = (Object[]) reply);
        // setEngine has created a new TextToSpeech whose init is only posted so far. Both calls
        // are therefore still waiting.
        TextToSpeech next = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNull(replies[0]);
        assertNull(replies[1]);
        assertNull(shadowOf(next).getLastSpokenText());

        // Running the looper delivers onInit with SUCCESS. The held setEngine and speak then run
        // in order, and each answers 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{1}, replies[0]);
        assertArrayEquals(new Object[]{1}, replies[1]);
        assertEquals("Queued", shadowOf(next).getLastSpokenText());
    }

    @Test
    public void pendingUtterancesAreGivenUpOnceWhenTheEngineDisconnects() throws Exception {
        // An utterance that completed leaves nothing for the check to give up.
        send("speak", map("text", "Done"));
        // Three seconds of looper time give the plugin's disconnect check a chance to run. The
        // finished utterance produces no onError.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, toDart("speak.onError").size());

        // The engine goes before it has said anything.
        dart.dartSend("flutter_tts", new MethodCall("speak", map("text", "Lost")), reply -> { });
        // With the engine removed, the shadow's getUtteranceProgressListener returns null. The
        // lost utterance then gets no events from the engine.
        TtsServiceShadow.uninstall(ENGINE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<Map<?, ?>> errors = toDart("speak.onError");
        assertEquals(1, errors.size());
        assertEquals("TTS engine disconnected", errors.get(0).get("message"));
        // There is one onComplete in all, from the utterance that finished. Giving up the lost one
        // reports an error and no completion.
        assertEquals(1, toDart("speak.onComplete").size());

        // Six more seconds must not report the same utterance again: it is given up only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, toDart("speak.onError").size());
    }
}
