// Stand-in for ML Kit's telemetry logger (Play services client plus last failure time), under the
// name the app uses. ChannelHandler uses the same name for the reply of a Pigeon message (the
// engine's BasicMessageChannel.Reply), so an instance may also carry such a reply.
package listeners;

import android.content.Context;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.concurrent.atomic.AtomicLong;

import stats.StatsClient;

public class PurchaseUpdateListener {
    public final AtomicLong lastLogTime = new AtomicLong(-1L);
    public final StatsClient client = new StatsClient();
    public final BasicMessageChannel.Reply<Object> reply;

    public PurchaseUpdateListener(Context context) {
        this.reply = null;
    }

    public PurchaseUpdateListener(BasicMessageChannel.Reply<Object> reply) {
        this.reply = reply;
    }

    public void success(Object result) {
        reply.reply(result);
    }
}
