/*
 * Sends one of three fixed answers to a Flutter call, chosen by kind. Kind 0 reports a cancelled
 * copy, kind 1 reports that openFileDescriptor returned null, and any other kind succeeds with a
 * placeholder map.
 */
package app.brivilin.platform;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class OpenResultReply implements Function0 {
    public final int kind;
    public final MethodChannel.Result result;
    public OpenResultReply(MethodChannel.Result result, int kind) { this.kind = kind; this.result = result; }
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                result.error("cancelled", "copy cancelled", null);
                break;

            case 1:
                result.error("open_failed", "openFileDescriptor returned null", null);
                break;

            // fd -1, size -1 and seekable false tell the caller the document opened but was not a
            // regular file; DocumentFdTask sends this with kind 2.
            default: {
                Pair pair = new Pair("fd", -1);
                Pair pair2 = new Pair("size", -1L);
                Pair pair3 = new Pair("seekable", false);
                Map map = kotlin.collections.MapsKt.mapOf(new Pair[]{pair, pair2, pair3});
                result.success(map);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
