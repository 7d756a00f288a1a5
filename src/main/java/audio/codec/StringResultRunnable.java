/*
 * Main-thread callback that replies to Dart with a path string. ChannelTask posts kind 0 (M4A
 * output), ConvertTask kind 1 (converted file) and ConvertBytesTask kind 2 (trimmed file).
 */
package audio.codec;

import io.flutter.plugin.common.MethodChannel;

public final class StringResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final String value;

    public StringResultRunnable(MethodChannel.Result methodResult, String text, int kind) {
        this.kind = kind;
        this.result = methodResult;
        this.value = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // All three branches send the same success reply, so kind only marks which task posted it.
        switch (this.kind) {
            case 0:
                this.result.success(this.value);
                return;
            case 1:
                this.result.success(this.value);
                return;
            default:
                this.result.success(this.value);
                return;
        }
    }
}
