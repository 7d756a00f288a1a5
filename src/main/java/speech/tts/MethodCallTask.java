/*
 * Runnable that, when run, forwards one MethodCall and its result to the plugin's onMethodCall.
 * Both kind values take the same path, so kind does not change what happens.
 */
package speech.tts;

import io.flutter.plugin.common.MethodCall;

import results.MethodResult;

public final class MethodCallTask implements Runnable {
    public final int kind;
    public final TtsPlugin plugin;
    public final MethodCall call;
    public final MethodResult result;

    public MethodCallTask(TtsPlugin plugin, MethodCall call, MethodResult result, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.call = call;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.plugin.onMethodCall(this.call, this.result);
                return;
            default:
                this.plugin.onMethodCall(this.call, this.result);
                return;
        }
    }
}
