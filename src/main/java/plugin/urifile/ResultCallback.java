/*
 * Lets a worker thread answer a Flutter method call. It wraps a MethodChannel.Result and turns
 * each success, error or notImplemented into a message on a Handler bound to the main Looper, so
 * the wrapped result is only ever called there.
 */
package plugin.urifile;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * A method call's result for the tasks on the background pool: each reply is posted to the main
 * thread, where Flutter takes replies.
 */
public final class ResultCallback implements MethodChannel.Result {
    public final MethodChannel.Result result;
    /**
     * Bound to the main Looper at construction, so the wrapper can be built on any thread. Replies
     * are queued as separate messages and run in the order they were posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ResultCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void success(Object value) {
        // The value is captured by the lambda and handed over unchanged when the message runs.
        this.mainHandler.post(() -> this.result.success(value));
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        this.mainHandler.post(() -> this.result.error(errorCode, errorMessage, errorDetails));
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void notImplemented() {
        this.mainHandler.post(this.result::notImplemented);
    }
}
