package app.brivilin.platform;

import app.brivilin.MainActivity;
import kotlin.jvm.internal.Ref;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds state for sendBooksInBatches across suspensions.
 */
public final class MainActivityContinuation extends ContinuationImpl {
    public final MainActivity activity;
    public String path;
    public List books;
    public Ref.IntRef page;
    public int end;
    public int size;
    public int state;
    public Object result;

    public MainActivityContinuation(MainActivity activity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of state marks a resume. sendBooksInBatches is then re-entered with
        // this continuation and null or 0 arguments.
        this.state |= Integer.MIN_VALUE;
        return activity.sendBooksInBatches(null, null, 0, this);
    }
}
