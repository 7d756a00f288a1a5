/*
 * Carries a success value from a worker thread to the main looper, where it is handed to a Flutter
 * result.
 */
package dispatch;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Ref;

/**
 * Delivers the value held in a reference as a success reply; kind 7 is the WAV bytes of
 * ConvertToWavBytesTask.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Ref.ObjectRef value;

    public ResultRunnable(MethodChannel.Result methodResult, Ref.ObjectRef objectRef, int kind) {
        this.kind = kind;
        this.result = methodResult;
        this.value = objectRef;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // element is read when run executes, not when the runnable is built, so any value stored
        // in the reference before posting is the one sent.
        this.result.success(this.value.element);
    }
}
