/*
 * Reports an exception to a Flutter call as an error carrying the exception's message. Kind 0 uses
 * the code open_failed and every other kind uses copy_failed.
 */
package app.brivilin.platform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import io.flutter.plugin.common.MethodChannel;

public final class OpenErrorReply implements Function0 {
    public final int kind;
    public final MethodChannel.Result result; public final Exception error;
    public OpenErrorReply(MethodChannel.Result result, Exception error, int kind) { this.kind = kind; this.result = result; this.error = error; }
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // getMessage may be null, in which case the error is sent without a message.
                String msg = error.getMessage();
                result.error("open_failed", msg, null);
                break;
            }

            default: {
                String msg = error.getMessage();
                result.error("copy_failed", msg, null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
