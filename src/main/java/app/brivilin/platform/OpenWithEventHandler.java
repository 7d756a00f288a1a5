/*
 * Receives the outcome of a Flutter method-channel call to the Dart open-with handler. Success is
 * ignored, while an error or a missing Dart handler is only logged under the MainActivity tag.
 */
package app.brivilin.platform;

import android.util.Log;

import errors.ObjectFormatter;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class OpenWithEventHandler implements MethodChannel.Result {
    public OpenWithEventHandler() {
    }

    @Override
    public final void success(Object obj) {
    }

    @Override
    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        // Only errorCode must be non-null; errorMessage is passed on as given.
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        ObjectFormatter.appendAndLog(new StringBuilder("Dart open-with handler failed: ").append(errorCode).append(" "), errorMessage, "MainActivity");
    }

    @Override
    public final void notImplemented() {
        Log.w("MainActivity", "Dart open-with handler is not implemented");
    }
}
