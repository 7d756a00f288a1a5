/*
 * Main-thread callback that returns a byte array to Dart as a successful method-channel reply.
 * DecodeTask posts it with kind 1 once it has read the converted file.
 */
package audio.codec;

import io.flutter.plugin.common.MethodChannel;

public final class BytesResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final byte[] value;

    public BytesResultRunnable(MethodChannel.Result methodResult, byte[] bytes, int kind) {
        this.kind = kind;
        this.result = methodResult;
        this.value = bytes;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches call success with the same value, so kind does not change the reply.
        switch (this.kind) {
            case 0:
                this.result.success(this.value);
                return;
            default:
                this.result.success(this.value);
                return;
        }
    }
}
