/*
 * Builds MainActivity under Robolectric and checks its static activity reference and its main
 * method channel. It also checks that the main and page-key channels answer Dart's calls,
 * including with the not-implemented reply, which callbacks capture into an array read straight
 * after the sends.
 */
package app.brivilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import io.flutter.plugin.common.MethodChannel;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndOpensMainChannel() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // After setup, activityRef holds the live activity. On destroy the field itself becomes
        // null, not just the reference it holds.
        assertSame(activity, MainActivity.activityRef.get());
        assertEquals("app.brivilin/main", activity.mainChannel.name);
        assertSame(activity.getFlutterEngine().getDartExecutor(), activity.mainChannel.messenger);
        controller.destroy();
        assertNull(MainActivity.activityRef);
    }

    @Test
    public void mainAndPageKeyChannelsAnswerDart() {
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        // Lambdas cannot assign local variables, so each reply lands in its own slot of this
        // array.
        Object[] replies = new Object[3];
        dart.dartSend("app.brivilin/main", new MethodCall("getSystemFonts", null), reply -> replies[0] = reply);
        // An unknown method comes back as a null reply, which is recorded here as
        // "notImplemented".
        dart.dartSend("app.brivilin/main", new MethodCall("noSuchMethod", null), reply -> replies[1] = reply == null ? "notImplemented" : reply);
        dart.dartSend("app.brivilin/page_keys", new MethodCall("noSuchMethod", null), reply -> replies[2] = reply == null ? "notImplemented" : reply);
        // A success reply is an array whose first element is the value, here the font list.
        assertTrue(((Object[]) replies[0])[0] instanceof List);
        assertEquals("notImplemented", replies[1]);
        assertEquals("notImplemented", replies[2]);
    }
}
