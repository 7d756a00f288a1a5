package app.brivilin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import app.brivilin.platform.NotificationState;

/**
 * Keeps a data transfer alive in the background with a progress notification. START puts the
 * service in the foreground at once, UPDATE changes the progress, COMPLETE shows the final
 * notification and leaves the foreground.
 */
public final class DataTransferForegroundService extends Service {
    public static final String ACTION_START = "app.brivilin.data_transfer.START";
    public static final String ACTION_UPDATE = "app.brivilin.data_transfer.UPDATE";
    public static final String ACTION_COMPLETE = "app.brivilin.data_transfer.COMPLETE";
    private static final String CHANNEL_ID = "data_transfer";
    private static final int NOTIFICATION_ID = 24302;
    private static final int COMPLETE_NOTIFICATION_ID = 24303;

    // The notification last shown, so that an identical update is skipped.
    private NotificationState lastState;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_START.equals(action) || ACTION_UPDATE.equals(action)) {
            NotificationState state = readState(intent);
            boolean start = ACTION_START.equals(action) || lastState == null;
            if (start || !state.equals(lastState)) {
                Notification notification = buildNotification(state.title, state.body, state.current, state.max, state.indeterminate, true);
                if (start) {
                    if (Build.VERSION.SDK_INT >= 34) {
                        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } else {
                        startForeground(NOTIFICATION_ID, notification);
                    }
                } else {
                    notificationManager().notify(NOTIFICATION_ID, notification);
                }
                lastState = state;
            }
            return START_NOT_STICKY;
        }
        if (ACTION_COMPLETE.equals(action)) {
            String title = stringExtra(intent, "title");
            String body = stringExtra(intent, "body");
            boolean successful = intent.getBooleanExtra("successful", false);
            stopForeground(STOP_FOREGROUND_REMOVE);
            notificationManager().notify(COMPLETE_NOTIFICATION_ID, buildNotification(title, body, 0L, 0L, false, false));
            lastState = null;
            if (!successful) {
                android.util.Log.w("DataTransferService", "Transfer finished unsuccessfully: " + body);
            }
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static NotificationState readState(Intent intent) {
        return new NotificationState(stringExtra(intent, "title"), stringExtra(intent, "body"),
                intent.getLongExtra("current", 0L), intent.getLongExtra("max", 0L),
                intent.getBooleanExtra("indeterminate", false));
    }

    private static String stringExtra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value != null ? value : "";
    }

    private NotificationManager notificationManager() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Data transfer", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    private Notification buildNotification(String title, String body, long current, long max, boolean indeterminate, boolean ongoing) {
        notificationManager();
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(this, CHANNEL_ID)
                : new Notification.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(body)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true);
        if (ongoing) {
            int maxInt = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, max));
            int currentInt = (int) Math.max(0L, Math.min(maxInt, current));
            builder.setProgress(maxInt, currentInt, indeterminate || maxInt == 0);
        }
        return builder.build();
    }
}
