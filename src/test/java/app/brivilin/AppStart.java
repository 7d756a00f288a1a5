/*
 * Drives the app from a script under Robolectric. start sets system conditions from -D properties,
 * builds MainActivity, then for each script line sends a message as Dart would and prints the
 * reply, the messages the app sent to Dart meanwhile and the activities it started. send is the
 * shared core, also used by the other tests: it posts on the engine's DartExecutor and turns the
 * main looper until a reply comes. message, fromJson and PIGEON turn a script line into either a
 * MethodCall or encoded Pigeon bytes.
 */
package app.brivilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import app.brivilin.platform.KernelDescriptors;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: builds MainActivity through its lifecycle, then plays Dart from the calls file given as
 * -Dcalls=FILE, one "channel method [json args]" or "channel [pigeon message]" a line, printing each
 * reply and each message the app sends to Dart.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {TtsServiceShadow.class, KernelDescriptors.Stat.class, KernelDescriptors.Parcel.class})
public class AppStart {
    @Test
    public void start() throws Exception {
        // -DcanDrawOverlays=true: the user has let the app draw over other apps.
        ShadowSettings.setCanDrawOverlays(Boolean.getBoolean("canDrawOverlays"));
        // -Dbrowser=true: a web browser is installed.
        if (Boolean.getBoolean("browser")) {
            installBrowser();
        }
        // -DttsEngine=PACKAGE: a text-to-speech engine of that package, with one voice, is installed.
        if (System.getProperty("ttsEngine") != null) {
            TtsServiceShadow.install(System.getProperty("ttsEngine"));
        }
        // StatFs knows the disk that holds the app's files folder.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // StatFs counts in blocks, so each byte size is divided by the shadow's block size and
        // cast to int for registerStats.
        ShadowStatFs.registerStats(files, (int) (files.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (files.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (files.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        System.out.println("MainActivity started");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The limit of three keeps the JSON args whole: "ch m {"a": 1}" splits into "ch", "m"
            // and "{"a": 1}". Lines with fewer than two parts, or whose first part starts with #,
            // are skipped.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2 || parts[0].startsWith("#")) {
                continue;
            }
            // Remembers how many messages to Dart already exist, so only the ones this line caused
            // are printed below.
            int sent = dart.sentToDart.size();
            // answerPicker runs between looper turns, so a call that opens the document picker
            // gets its result and can reply within the same send.
            Object reply = send(dart, parts[0], message(parts), () -> answerPicker(activity));
            System.out.println("> " + line.trim());
            System.out.println("< " + describe(reply));
            // Copies the sublist first, because iterating the live view fails if the backing list
            // grows while printing.
            for (Object[] toDart : new ArrayList<>(dart.sentToDart.subList(sent, dart.sentToDart.size()))) {
                // Only array payloads go through describe; other payloads print as they are.
                System.out.println("  to Dart on " + toDart[0] + ": " + (toDart[1] instanceof Object[] ? describe(toDart[1]) : toDart[1]));
            }
            // Drains every activity started during this line, printing each intent with its
            // extras.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  started " + started + " " + started.getExtras());
            }
        }
    }

    /** Installs a browser activity, which Android resolves for https VIEW intents. */
    public static void installBrowser() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.BrowserActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        // Implicit VIEW intents only match filters with CATEGORY_DEFAULT; BROWSABLE with the https
        // scheme makes this activity resolve for web links.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    /**
     * The system's document picker: the OPEN_DOCUMENT that the app starts for a result is answered with
     * the uri of -DpickDocument=FILE, or, without the flag, cancelled.
     */
    static void answerPicker(Activity activity) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).peekNextStartedActivityForResult();
        // Any other activity started for a result stays in the queue untouched.
        if (picker == null || !Intent.ACTION_OPEN_DOCUMENT.equals(picker.intent.getAction())) {
            return;
        }
        // Takes the picker out of the queue so the next looper turn does not answer it again.
        shadowOf(activity).getNextStartedActivityForResult();
        String file = System.getProperty("pickDocument");
        // receiveResult is given the picker's own intent so it matches the pending request.
        shadowOf(activity).receiveResult(picker.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                file == null ? null : new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile())));
    }

    /**
     * A line's message: "channel method [args]" is a method call, "channel [json list]" (or null) a
     * Pigeon message, encoded as Dart's codec does (see PIGEON). Args are JSON, where a string "@FILE"
     * stands for that file's bytes, as Dart sends a Uint8List; "@FILE" alone as the args sends the bytes.
     */
    static Object message(String[] parts) throws Exception {
        // A second word that opens a JSON list or is null means a Pigeon message. The split cut at
        // whitespace, so parts 1 and 2 are joined again: "ch [1, 2]" splits into "ch", "[1," and
        // "2]" and rejoins as "[1, 2]".
        if (parts[1].startsWith("[") || parts[1].equals("null")) {
            return PIGEON.encodeMessage(fromJson(new JSONTokener(parts.length == 3 ? parts[1] + " " + parts[2] : parts[1]).nextValue()));
        }
        // Args starting with @ skip the JSON parser and go straight to fromJson, which reads the
        // file: "@a.bin" sends the file's bytes as a byte[].
        Object args = parts.length < 3 ? null
                : parts[2].startsWith("@") ? fromJson(parts[2]) : fromJson(new JSONTokener(parts[2]).nextValue());
        return new MethodCall(parts[1], args);
    }

    /**
     * Writes a Pigeon message as Dart does, for the channel's codec to read; in it a JSON object
     * {"#N": [fields]} is an instance of the Pigeon class of type N.
     */
    static final StandardMessageCodec PIGEON = new StandardMessageCodec() {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            // Only a single-entry map can be a typed object; anything else gets a key that fails
            // the pattern below and is written as a plain value.
            Object type = value instanceof Map && ((Map) value).size() == 1 ? ((Map) value).keySet().iterator().next() : "";
            if (((String) type).matches("#\\d+")) {
                // The digits become the type byte written ahead of the fields, e.g. {"#129":
                // [true]} writes byte 129 then the list [true], the layout PigeonCodec reads for a
                // ToggleMessage. write keeps only the low eight bits, so N above 255 wraps.
                stream.write(Integer.parseInt(((String) type).substring(1)));
                value = ((Map) value).get(type);
            }
            // The standard codec calls writeValue again for list and map entries, so typed objects
            // nested in the fields are recognised too.
            super.writeValue(stream, value);
        }
    };

    /**
     * Dart sends a message on a channel; the main looper runs until the app replies (at most 10 s, for
     * replies from background threads). Answers "no reply" if none came, else the reply as it arrived.
     */
    public static Object send(DartExecutor dart, String channel, Object message) throws InterruptedException {
        return send(dart, channel, message, () -> { });
    }

    /** As send, with the host (the system's picker) answering between turns of the main looper. */
    static Object send(DartExecutor dart, String channel, Object message, Runnable host) throws InterruptedException {
        // One-element holder so the lambda can set it; the reply is wrapped in an inner array so a
        // null reply still counts as arrived.
        Object[][] reply = new Object[1][];
        dart.dartSend(channel, message, r -> reply[0] = new Object[]{r});
        // Polls until a reply arrives or 10 s pass; each turn runs pending main-thread work, then
        // the host, then sleeps 10 ms only while still waiting.
        for (long end = System.currentTimeMillis() + 10000; reply[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            host.run();
            Thread.sleep(reply[0] == null ? 10 : 0);
        }
        // One more idle after the loop, so work that the reply queued on the main thread also runs
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a reply the string "no reply" is returned; a null reply comes back as null.
        return reply[0] == null ? "no reply" : reply[0][0];
    }

    // Renders a reply for the log: null means not implemented, a one-element array is success
    // (byte arrays shown by length), a longer array is an error, a list is a Pigeon reply,
    // anything else prints as its string.
    static String describe(Object reply) {
        if (reply == null) {
            return "notImplemented";
        }
        if (!(reply instanceof Object[])) {
            return reply instanceof List ? "reply " + reply : String.valueOf(reply);
        }
        Object[] envelope = (Object[]) reply;
        if (envelope.length == 1 && envelope[0] instanceof byte[]) {
            return "success " + ((byte[]) envelope[0]).length + " bytes";
        }
        return envelope.length == 1 ? "success " + envelope[0] : "error " + Arrays.asList(envelope);
    }

    // Turns org.json values into plain Java ones the codec can write: objects to HashMap, arrays
    // to ArrayList, "@FILE" strings to that file's bytes, JSON null to null. Numbers and booleans
    // pass through as org.json parsed them, e.g. 7 as an Integer.
    static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        // Every string starting with @ is read as a file, so such text can never be sent as a
        // string.
        if (json instanceof String && ((String) json).startsWith("@")) {
            return Files.readAllBytes(Paths.get(((String) json).substring(1)));
        }
        return json == JSONObject.NULL ? null : json;
    }
}
