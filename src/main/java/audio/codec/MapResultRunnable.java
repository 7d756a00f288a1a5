/*
 * Main-thread callback that replies to Dart with an audio info map. FileTask posts it with kind 0
 * and DecodeTask with kind 1.
 */
package audio.codec;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class MapResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Object value;

    public MapResultRunnable(MethodChannel.Result methodResult, Map map, int kind) {
        this.kind = kind;
        this.result = methodResult;
        this.value = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches send the same success reply, so kind has no effect.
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
