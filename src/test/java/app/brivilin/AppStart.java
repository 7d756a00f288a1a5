package app.brivilin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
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

/**
 * The start: builds MainActivity through its lifecycle, then plays Dart from the calls file given as
 * -Dcalls=FILE, one "channel method [json args]" a line, printing each reply and each call the app
 * makes to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        System.out.println("MainActivity started");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2 || parts[0].startsWith("#")) {
                continue;
            }
            Object args = parts.length == 3 ? fromJson(new JSONTokener(parts[2]).nextValue()) : null;
            Object[][] reply = new Object[1][];
            dart.dartSend(parts[0], new MethodCall(parts[1], args), r -> reply[0] = new Object[]{r});
            int sent = dart.sentToDart.size();
            for (long end = System.currentTimeMillis() + 10000; reply[0] == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(reply[0] == null ? 10 : 0);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + line.trim());
            System.out.println("< " + describe(reply[0] == null ? "no reply" : reply[0][0]));
            for (Object[] toDart : dart.sentToDart.subList(sent, dart.sentToDart.size())) {
                System.out.println("  to Dart on " + toDart[0] + ": " + toDart[1]);
            }
        }
    }

    static String describe(Object reply) {
        if (reply == null) {
            return "notImplemented";
        }
        if (!(reply instanceof Object[])) {
            return String.valueOf(reply);
        }
        Object[] envelope = (Object[]) reply;
        return envelope.length == 1 ? "success " + envelope[0] : "error " + Arrays.asList(envelope);
    }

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
        return json == JSONObject.NULL ? null : json;
    }
}
