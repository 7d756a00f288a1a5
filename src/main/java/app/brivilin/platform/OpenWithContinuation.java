package app.brivilin.platform;

import app.brivilin.OpenWithActivity;

import p6.c_2;

import java.util.List;

public final class OpenWithContinuation extends c_2 {
    public List L$0;
    public String L$1;
    public int label;
    public Object result;
    public final OpenWithActivity this$0;

    public OpenWithContinuation(OpenWithActivity openWithActivity, c_2 continuation) {
        super(continuation);
        this.this$0 = openWithActivity;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The resumed result is stored and the high bit of label is set before re-entering
        // dispatchToMain with this object.
        this.label |= Integer.MIN_VALUE;
        return OpenWithActivity.dispatchToMain(this.this$0, null, null, this);
    }
}
