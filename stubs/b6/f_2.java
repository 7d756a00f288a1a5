// Stand-in for the in_app_purchase_android Flutter plugin's Pigeon classes (not served as a jar):
// the reply of a Pigeon callback, under the name the app uses. A list reply of more than one element
// is an error; anything but a list means the channel was not connected. The callback gets a kotlin
// Result (Unit or a failure).
package b6;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class f_2 implements BasicMessageChannel.Reply {
    public final Function1 callback;
    public final String channelName;

    public f_2(Function1 callback, String channelName, int kind) {
        this.callback = callback;
        this.channelName = channelName;
    }

    @Override
    public void reply(Object reply) {
        if (!(reply instanceof List)) {
            callback.invoke(ResultKt.createFailure(new IllegalStateException("Unable to establish connection on channel: " + channelName)));
        } else if (((List) reply).size() > 1) {
            // Pigeon builds a FlutterError from the code, message and details; this stub keeps
            // only the message.
            callback.invoke(ResultKt.createFailure(new IllegalStateException(String.valueOf(((List) reply).get(1)))));
        } else {
            callback.invoke(Unit.INSTANCE);
        }
    }
}
