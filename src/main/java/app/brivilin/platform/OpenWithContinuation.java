package app.brivilin.platform;

import app.brivilin.OpenWithActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class OpenWithContinuation extends ContinuationImpl {
    public List L$0;
    public String L$1;
    public int label;
    public Object result;
    public final OpenWithActivity this$0;

    public OpenWithContinuation(OpenWithActivity openWithActivity, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = openWithActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resumed result is stored and the high bit of label is set before re-entering
        // dispatchToMain with this object.
        this.label |= Integer.MIN_VALUE;
        return OpenWithActivity.Companion.dispatchToMain(this.this$0, null, null, this);
    }
}
