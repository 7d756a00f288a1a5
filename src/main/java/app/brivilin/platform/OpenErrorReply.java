package app.brivilin.platform;

import i6.Unit;
import v6.Function0;

/**
 * Turns a caught exception into an error reply. Kind 0 sends "open_failed", any other kind sends
 * "copy_failed", and the exception message may be null.
 */
public final class OpenErrorReply implements Function0 {
    public final int kind;
    public final T5.i_2 result; public final Exception error;
    public OpenErrorReply(T5.i_2 result, Exception ex, int kind) { this.kind = kind; this.result = result; this.error = ex; }
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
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
