/*
 * Lets a Play services Task call a no-argument Kotlin function as its completion listener. The
 * Task argument is never read, so target cannot tell a result from a failure.
 */
package app.brivilin.platform;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function0;

// Runs target once the task completes, whatever its outcome (kind 0: OCR recycles its bitmap).
public final class CompletionCallback implements OnCompleteListener {
    public final Function0 target;
    public final int kind;

    public CompletionCallback(Function0 target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        this.target.invoke();
    }
}
