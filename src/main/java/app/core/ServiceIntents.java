/*
 * build returns an explicit intent for the service, carrying an action and the progress fields,
 * without sending it. stop ends the service directly through stopService, whatever action it last
 * received.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import app.brivilin.DataTransferForegroundService;

/**
 * Builds the intents that drive DataTransferForegroundService. The extras carry the progress
 * notification fields under their own names.
 */
public final class ServiceIntents {
    private ServiceIntents() {
    }

    public static Intent build(Context context, String action, String title, String body, long current, long max, boolean indeterminate) {
        Intent intent = new Intent(context, DataTransferForegroundService.class);
        intent.setAction(action);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        // current and max go in as long extras, so they must be read back as longs; an int getter
        // would not find them.
        intent.putExtra("current", current);
        intent.putExtra("max", max);
        intent.putExtra("indeterminate", indeterminate);
        return intent;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DataTransferForegroundService.class));
    }
}
