/*
 * Robolectric tests that start MainActivity, send the integrity check over the main channel and
 * read the map it answers. The map holds a boolean under "a", a three-flag list under "i" and a
 * native status map under "n". Each test creates files under the app's files directory, or starts
 * a named thread, then repeats the check to see which flag turns on. Names are taken from
 * RootDetector's list by index, so the tests never spell a name themselves.
 */
package app.brivilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import kotlin.Result;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device integrity check on the main channel. Its method name and the suspicious names come from
 * RootDetector at run time; none is written here.
 */
@RunWith(RobolectricTestRunner.class)
public class RootCheckTest {
    /**
     * check() builds this on first use, so touch() works only after check() has run once. JUnit
     * makes a new test instance for every test, so each test gets its own activity.
     */
    private MainActivity activity;

    private Map check() throws InterruptedException {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        // AppStart.send answers an array whose first element is the channel's success value. Here
        // that value is cast to the detector map.
        return (Map) ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall(RootDetector.unmaskedA(), null)))[0];
    }

    private static String name(int index) {
        // Names are picked by their position in RootDetector's list, so the tests depend on its
        // order. For example, index 2 is used as a file name, and indexes 7 and 8 are joined into
        // a thread name.
        return (String) RootDetector.suspiciousNames().get(index);
    }

    private File touch(String path) throws Exception {
        File file = new File(activity.getApplicationContext().getFilesDir(), path);
        // mkdirs creates any folders in the path. Asserting createNewFile means touching the same
        // path twice in one test fails.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void rootCheckAnswersTheDetectorMapWithTheNativeDefaults() throws Exception {
        Map answer = check();
        assertEquals(false, answer.get("a"));
        assertEquals(Arrays.asList(false, false, false), answer.get("i"));
        // The native library is not here: its load fails and the status map keeps the defaults.
        assertTrue(RootDetector.nativeLoadResult() instanceof Result.Failure);
        assertEquals(Map.of("a", false, "m", false, "h", false), answer.get("n"));
    }

    @Test
    public void suspiciousNamesUnderFilesDirChangeTheAnswer() throws Exception {
        check();
        // A name alone, a directory, and a file deeper than five levels are not flagged.
        touch(name(1));
        new File(activity.getFilesDir(), name(1) + name(3)).mkdirs();
        touch(name(0) + "/a/b/c/d/" + name(2));
        Map answer = check();
        assertEquals(false, answer.get("a"));
        // Only the middle flag reacts to these files. It stays false, as do "a" and the other
        // flags.
        assertEquals(false, ((List) answer.get("i")).get(1));

        // The same name directly under name(0) is found, which turns on "a" and only the middle
        // flag.
        touch(name(0) + "/" + name(2));
        answer = check();
        assertEquals(true, answer.get("a"));
        assertEquals(Arrays.asList(false, true, false), answer.get("i"));
    }

    @Test
    public void aSuspiciousThreadNameChangesTheAnswer() throws Exception {
        // The latch keeps the thread alive, and so visible by its name, while check() runs. The
        // finally block releases and joins it so it does not outlive the test.
        CountDownLatch done = new CountDownLatch(1);
        Thread thread = new Thread(() -> {
            try {
                done.await();
            } catch (InterruptedException ignored) {
            }
        }, name(7) + "-" + name(8));
        thread.start();
        try {
            Map answer = check();
            assertEquals(true, answer.get("a"));
            assertEquals(Arrays.asList(false, false, true), answer.get("i"));
        } finally {
            done.countDown();
            thread.join();
        }
    }
}
