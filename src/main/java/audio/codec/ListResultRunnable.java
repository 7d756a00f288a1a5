/*
 * Main-thread callback that sends a waveform list back to Dart as a successful reply. ChannelTask
 * posts it with kind 1 and ConvertBytesTask with kind 0.
 */
package audio.codec;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public final class ListResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final ArrayList value;

    public ListResultRunnable(MethodChannel.Result methodResult, ArrayList list, int kind) {
        this.kind = kind;
        this.result = methodResult;
        this.value = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches reply the same way, so kind does not change the outcome.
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
