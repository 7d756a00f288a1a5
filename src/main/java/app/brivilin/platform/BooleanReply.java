/*
 * Answers a Flutter method call with one fixed boolean when invoked. Wrapping it as a Function0
 * lets the reply be queued and run later; it returns Unit.
 */
package app.brivilin.platform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import io.flutter.plugin.common.MethodChannel;

public final class BooleanReply implements Function0 {
    public final MethodChannel.Result result; public final boolean value;
    public BooleanReply(MethodChannel.Result result, boolean value) { this.result = result; this.value = value; }
    @Override
    public final Object invoke() { result.success(value); return Unit.INSTANCE; }
}
