package app.brivilin.platform;

import i6.Pair;
import i6.Unit;
import v6.Function0;

import java.util.Map;

/**
 * Replies without a usable descriptor. Kind 0 reports cancellation and kind 1 a null descriptor.
 * Any other kind succeeds with fd -1, size -1 and seekable false, which is the reply sent for
 * non-regular files.
 */
public final class OpenResultReply implements Function0 {
    public final int kind;
    public final T5.i_2 result;
    public OpenResultReply(T5.i_2 result, int kind) { this.kind = kind; this.result = result; }
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                result.error("cancelled", "copy cancelled", null);
                break;

            case 1:
                result.error("open_failed", "openFileDescriptor returned null", null);
                break;

            default: {
                Pair pair = new Pair("fd", -1);
                Pair pair2 = new Pair("size", -1L);
                Pair pair3 = new Pair("seekable", false);
                Map map = j6.t_2.f(new Pair[]{pair, pair2, pair3});
                result.success(map);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
