/*
 * Replies to a Flutter call with a map describing an opened descriptor: the raw fd number, its
 * size in bytes and seekable true. DocumentFdTask produces this map for regular files.
 */
package app.brivilin.platform;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class FdInfoReply implements Function0 {
    public final MethodChannel.Result result; public final int fd; public final long size;
    public FdInfoReply(MethodChannel.Result result, int fd, long size) { this.result = result; this.fd = fd; this.size = size; }
    @Override
    public final Object invoke() {
        Pair pair = new Pair("fd", fd);
        Pair pair2 = new Pair("size", size);
        Pair pair3 = new Pair("seekable", true);
        Map map = kotlin.collections.MapsKt.mapOf(new Pair[]{pair, pair2, pair3});
        result.success(map);
        return Unit.INSTANCE;
    }
}
