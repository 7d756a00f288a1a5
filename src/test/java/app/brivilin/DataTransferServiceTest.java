/*
 * Drives the data-transfer foreground service the way Dart does. Each method call on the main
 * channel makes the app start the service with an intent. The call helper takes that intent from
 * the shadow application and delivers it through one ServiceController, so every command reaches
 * the same instance. The tests then check the foreground notification, the later updates posted
 * through NotificationManager, and the state after completion and stop.
 */
package app.brivilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class DataTransferServiceTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and Dart
     * executor.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    /**
     * Created on the first call and reused afterwards; the controller is null until then.
     */
    private ServiceController<DataTransferForegroundService> controller;
    /**
     * Increases before each start command, so the first command gets start id 1.
     */
    private int startId;

    /**
     * Reads the arguments as alternating keys and values; a key must be a String.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    // Dart calls the method; the intent that the app started is then delivered to the service as
    // Android would, to the one running instance.
    private ShadowService call(String method, Map<String, Object> arguments) throws InterruptedException {
        // A one-element reply is the channel's success result.
        assertEquals(1, ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall(method, arguments))).length);
        // getNextStartedService takes the intent off the queue, so each call consumes exactly the
        // intent its method started.
        Intent intent = shadowOf(application).getNextStartedService();
        assertEquals(DataTransferForegroundService.class.getName(), intent.getComponent().getClassName());
        controller = controller == null ? Robolectric.buildService(DataTransferForegroundService.class, intent).create() : controller.withIntent(intent);
        controller.startCommand(0, ++startId);
        return shadowOf(controller.get());
    }

    /**
     * Asserts the notification's texts and progress, then returns it so a caller can chain further
     * checks.
     */
    private static ShadowNotification progress(ShadowNotification notification, String title, String body, int progress, int max) {
        assertEquals(title, notification.getContentTitle().toString());
        assertEquals(body, notification.getContentText().toString());
        assertEquals(progress, notification.getProgress());
        assertEquals(max, notification.getMax());
        return notification;
    }

    @Test
    public void transferRunsInTheForegroundUntilCompleteAndStop() throws Exception {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowService service = call("startDataTransferBackground", args("title", "T", "body", "B", "current", 1, "max", 10));
        // The foreground id is nonzero, and later updates are looked up under it in the
        // notification manager.
        int id = service.getLastForegroundNotificationId();
        assertTrue(id != 0);
        Notification foreground = service.getLastForegroundNotification();
        assertFalse(progress(shadowOf(foreground), "T", "B", 1, 10).isIndeterminate());
        assertTrue(shadowOf(foreground).isOngoing());
        assertEquals("data_transfer", foreground.getChannelId());
        // The service is started in the foreground with the data-sync type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, controller.get().getForegroundServiceType());

        call("updateDataTransferBackground", args("title", "T", "body", "B2", "current", 5, "max", 10));
        // An update reposts under the same id through NotificationManager instead of calling
        // startForeground again.
        progress(shadowOf(shadowOf(manager).getNotification(id)), "T", "B2", 5, 10);
        assertFalse(service.isForegroundStopped());

        call("completeDataTransferBackground", args("title", "Done", "body", "All copied", "successful", true));
        // Completion leaves the foreground and removes the ongoing notification.
        assertTrue(service.isForegroundStopped());
        assertTrue(service.getNotificationShouldRemoved());
        assertNull(shadowOf(manager).getNotification(id));
        // The one remaining notification is the non-ongoing result, posted under a different id
        // than the foreground one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification last = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Done", shadowOf(last).getContentTitle().toString());
        assertEquals("All copied", shadowOf(last).getContentText().toString());
        assertFalse(shadowOf(last).isOngoing());
        // After completion the service stops itself, without waiting for a stop call.
        assertTrue(service.isStoppedBySelf());

        // Stopping is a stopService request, so no command is delivered to the controller here.
        assertEquals(1, ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("stopDataTransferBackground", null))).length);
        assertEquals(DataTransferForegroundService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void progressWithoutKnownTotalIsIndeterminate() throws Exception {
        // The indeterminate flag takes precedence over current and max; with no body, the content
        // text is empty.
        ShadowService service = call("startDataTransferBackground", args("title", "T", "indeterminate", true, "current", 1, "max", 10));
        assertTrue(shadowOf(service.getLastForegroundNotification()).isIndeterminate());
        assertEquals("", shadowOf(service.getLastForegroundNotification()).getContentText().toString());
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The update has no max and no indeterminate flag, yet the notification stays
        // indeterminate.
        call("updateDataTransferBackground", args("title", "T", "body", "B", "current", 3));
        assertTrue(shadowOf(shadowOf(manager).getNotification(service.getLastForegroundNotificationId())).isIndeterminate());
    }
}
