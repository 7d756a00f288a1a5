/*
 * Holds the suspended state of OpenWithActivity.Companion.dispatchToMain: the copied paths, the
 * event id, the resume label and the last result.
 */
package app.brivilin.platform;

import app.brivilin.OpenWithActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class OpenWithContinuation extends ContinuationImpl {
    public List copiedPaths;
    public String eventId;
    public int label;
    public Object result;
    public final OpenWithActivity activity;

    public OpenWithContinuation(OpenWithActivity openWithActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = openWithActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call to dispatchToMain as a resumption.
        this.label |= Integer.MIN_VALUE;
        return OpenWithActivity.Companion.dispatchToMain(this.activity, null, null, this);
    }
}
