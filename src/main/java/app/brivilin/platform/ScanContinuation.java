/*
 * Holds a suspended BookScanner.scanBooks call: the resume label, the last result and a saved
 * books list. On resume it stores the result, sets the label's top bit and re-enters scanBooks
 * with null arguments and itself.
 */
package app.brivilin.platform;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
    public final BookScanner scanner;
    public int label;
    public Object result;
    public List books;

    public ScanContinuation(BookScanner scanner, ContinuationImpl continuation) {
        super(continuation);
        this.scanner = scanner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.scanner.scanBooks(null, null, this);
    }
}
