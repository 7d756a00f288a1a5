/*
 * Passes a TextToSpeech init status to the plugin, calling onInitialized on SUCCESS and
 * onInitFailed otherwise, and kind selects what else is reported.
 */
package speech.tts;

import android.speech.tts.TextToSpeech;
import android.util.Log;

public final class InitStatusListener implements TextToSpeech.OnInitListener {
    public final int kind;
    public final TtsPlugin plugin;

    public InitStatusListener(TtsPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final void onInit(int status) {
        // Kind 0 answers initResult, while any other kind only logs a failure.
        switch (this.kind) {
            case 0:
                if (status == TextToSpeech.SUCCESS) {
                    this.plugin.onInitialized(status);
                    // initResult is used with no null check, so for kind 0 it must already be set
                    // when init reports.
                    this.plugin.initResult.success(1);
                    return;
                }
                this.plugin.onInitFailed(status);
                // A status of -1, for example, gives the message "Failed to initialize
                // TextToSpeech with status: -1".
                this.plugin.initResult.error("TtsError", "Failed to initialize TextToSpeech with status: " + status, null);
                return;
            default:
                if (status == TextToSpeech.SUCCESS) {
                    this.plugin.onInitialized(status);
                    return;
                } else {
                    this.plugin.onInitFailed(status);
                    Log.e("TTS", "Failed to initialize TextToSpeech with status: " + status);
                    return;
                }
        }
    }
}
