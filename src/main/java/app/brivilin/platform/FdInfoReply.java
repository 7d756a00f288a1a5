package app.brivilin.platform;

import i6.Pair;
import i6.Unit;
import v6.Function0;

import java.util.Map;

/**
 * Success reply for a regular file. fd is the detached descriptor, size comes from fstat, and
 * seekable is always true.
 */
public final class FdInfoReply implements Function0 {
    public final T5.i_2 result; public final int fd; public final long size;
    public FdInfoReply(T5.i_2 result, int fdInt, long size) { this.result = result; this.fd = fdInt; this.size = size; }
    @Override
    public final Object invoke() {
        Pair pair = new Pair("fd", fd);
        Pair pair2 = new Pair("size", size);
        Pair pair3 = new Pair("seekable", true);
        Map map = j6.t_2.f(new Pair[]{pair, pair2, pair3});
        result.success(map);
        return Unit.INSTANCE;
    }
}
