package app.brivilin.platform;

import i6.Unit;
import v6.Function0;

/**
 * Delivers one boolean success value when invoked.
 */
public final class BooleanReply implements Function0 {
    public final T5.i_2 result; public final boolean value;
    public BooleanReply(T5.i_2 result, boolean ok) { this.result = result; this.value = ok; }
    @Override
    public final Object invoke() { result.success(value); return Unit.INSTANCE; }
}
