/*
 * Main-thread callback that turns an exception from a background task into a MethodChannel error
 * reply, with kind selecting the error code. Kinds 0 and 6 give INFO_ERROR; 1, 4, 5 and 8 give
 * CONVERSION_ERROR; 2 and 9 give TRIM_ERROR; 3 and 7 give WAVEFORM_ERROR. Each of these carries
 * the exception message and no details. Kind 10 and any other value give UNEXPECTED_ERROR with a
 * fixed message and the stack trace as details.
 */
package audio.codec;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Exception error;

    public ErrorResultRunnable(MethodChannel.Result methodResult, Exception exception, int kind) {
        this.kind = kind;
        this.result = methodResult;
        this.error = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // getMessage can return null, and the reply then carries a null message.
                String message = this.error.getMessage();
                this.result.error("INFO_ERROR", message, null);
                return;
            }
            case 1: {
                String message = this.error.getMessage();
                this.result.error("CONVERSION_ERROR", message, null);
                return;
            }
            case 2: {
                String message = this.error.getMessage();
                this.result.error("TRIM_ERROR", message, null);
                return;
            }
            case 3: {
                String message = this.error.getMessage();
                this.result.error("WAVEFORM_ERROR", message, null);
                return;
            }
            case 4: {
                String message = this.error.getMessage();
                this.result.error("CONVERSION_ERROR", message, null);
                return;
            }
            case 5: {
                String message = this.error.getMessage();
                this.result.error("CONVERSION_ERROR", message, null);
                return;
            }
            case 6: {
                String message = this.error.getMessage();
                this.result.error("INFO_ERROR", message, null);
                return;
            }
            case 7: {
                String message = this.error.getMessage();
                this.result.error("WAVEFORM_ERROR", message, null);
                return;
            }
            case 8: {
                String message = this.error.getMessage();
                this.result.error("CONVERSION_ERROR", message, null);
                return;
            }
            case 9: {
                String message = this.error.getMessage();
                this.result.error("TRIM_ERROR", message, null);
                return;
            }
            case 10: {
                // The full trace is sent as the details string, so the Dart side can see where the
                // failure arose.
                String stackTraceString = Log.getStackTraceString(this.error);
                this.result.error("UNEXPECTED_ERROR", "Unexpected error", stackTraceString);
                return;
            }
            // Any unmapped kind gets the same reply as kind 10, so the Result is still answered.
            default: {
                String stackTraceString = Log.getStackTraceString(this.error);
                this.result.error("UNEXPECTED_ERROR", "Unexpected error", stackTraceString);
                return;
            }
        }
    }
}
